// Stand-in for Minecraft's BlockBehaviour: a block's properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        private boolean isAir;
        private boolean instabreak;
        private boolean ignitedByLava;
        private SoundType soundType = SoundType.STONE;

        public static Properties of() { return new Properties(); }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties instabreak() {
            this.instabreak = true;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties ignitedByLava() {
            this.ignitedByLava = true;
            return this;
        }

        public boolean isAir() { return isAir; }
    }
}
