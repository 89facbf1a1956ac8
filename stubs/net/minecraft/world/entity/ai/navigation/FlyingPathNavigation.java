// Stand-in for Minecraft's FlyingPathNavigation: keeps its door and float settings.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canFloat;
    private boolean canPassDoors;

    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
    public void setCanPassDoors(boolean canPassDoors) { this.canPassDoors = canPassDoors; }
}
