// Stand-in for Minecraft's Abilities: the creative build flag.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
