// Stand-in for Minecraft's LookControl: keeps what the mob is told to look at.
package net.minecraft.world.entity.ai.control;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    @Nullable
    private Entity lookAt;

    public LookControl(Mob mob) { this.mob = mob; }
    public void setLookAt(Entity entity, float maxYawChange, float maxPitchChange) { this.lookAt = entity; }

    @Nullable
    public Entity getLookAt() { return lookAt; }
}
