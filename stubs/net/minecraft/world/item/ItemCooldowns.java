// Stand-in for Minecraft's ItemCooldowns: the tick each item's cooldown ends, counted by the owner's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public void tick() { tickCount++; }
    public void addCooldown(Item item, int ticks) { endTicks.put(item, tickCount + ticks); }
    public boolean isOnCooldown(Item item) { return endTicks.getOrDefault(item, 0) > tickCount; }
}
