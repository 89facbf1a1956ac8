// Stand-in for Minecraft's BlockBehaviour: a block's properties; only being air matters here.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        private boolean isAir;

        public static Properties of() { return new Properties(); }
        /**
         * This and the next two setters store nothing; vanilla keeps each.
         */
        public Properties instabreak() { return this; }
        public Properties sound(SoundType soundType) { return this; }
        public Properties ignitedByLava() { return this; }
        public boolean isAir() { return isAir; }

        public Properties air() {
            this.isAir = true;
            return this;
        }
    }
}
