// Stand-in for Minecraft's LookControl: turns nothing; the mob's own rotation is what the stand-in reads.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    public LookControl(Mob mob) { }
    public void setLookAt(Entity entity, float maxYawChange, float maxPitchChange) { }
}
