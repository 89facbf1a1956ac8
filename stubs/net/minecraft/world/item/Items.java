// Stand-in for Minecraft's Items: the vanilla items a world needs.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item ARROW = register("arrow", new ArrowItem(new Item.Properties()));
    /**
     * Vanilla's shield is a ShieldItem; here it is a plain item.
     */
    public static final Item SHIELD = register("shield", new Item(new Item.Properties().durability(336)));

    private Items() { }
    private static Item register(String name, Item item) { return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item); }
}
