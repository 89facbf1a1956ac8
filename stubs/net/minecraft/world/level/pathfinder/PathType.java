// Stand-in for Minecraft's PathType: the node kinds the mod sets a malus for.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    DANGER_FIRE, WATER
}
