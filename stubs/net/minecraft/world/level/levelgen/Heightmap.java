// Stand-in for Minecraft's Heightmap: the two kinds the mod asks for.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() { }

    public enum Types {
        MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
    }
}
