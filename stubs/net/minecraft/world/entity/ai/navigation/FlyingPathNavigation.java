// Stand-in for Minecraft's FlyingPathNavigation: finds no paths, so its door and float settings change nothing.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }
    public void setCanOpenDoors(boolean canOpenDoors) { }
    public void setCanFloat(boolean canFloat) { }
    public void setCanPassDoors(boolean canPassDoors) { }
}
