// Stand-in for Minecraft's Inventory: 36 slots, the selected hotbar slot and the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    public int selected;
    public ItemStack offhand = ItemStack.EMPTY;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }
    /**
     * Vanilla also counts armour and offhand slots, giving 41, not 36.
     */
    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public ItemStack getSelected() { return items[selected]; }
}
