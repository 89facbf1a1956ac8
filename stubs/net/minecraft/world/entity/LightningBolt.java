// Stand-in for Minecraft's LightningBolt: on its first tick strikes everything within 3 blocks, then goes.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    @Override
    public void tick() {
        if (level() instanceof ServerLevel server) {
            for (Entity entity : server.getEntities(this, getBoundingBox().inflate(3.0), Entity::isAlive)) { entity.thunderHit(server, this); }
        }
        discard();
    }
}
