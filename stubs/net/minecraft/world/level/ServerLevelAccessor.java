// Stand-in for Minecraft's ServerLevelAccessor marker.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
