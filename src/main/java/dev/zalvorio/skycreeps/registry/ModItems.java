/*
 * Registers every item the mod adds: two plain drops, the skyshot arrow, the culverin, a block
 * item for each sky TNT block and the skycreep spawn egg.
 */
package dev.zalvorio.skycreeps.registry;

import dev.zalvorio.skycreeps.item.BeakCulverinItem;
import dev.zalvorio.skycreeps.item.SkyshotArrowItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "skycreeps");

    public static final DeferredHolder<Item, Item> SKYCREEP_FEATHER = ITEMS.register("skycreep_feather",
            () -> new Item(new Item.Properties()));

    /**
     * Beaks stack to 16 instead of the default 64.
     */
    public static final DeferredHolder<Item, Item> SKYCREEP_BEAK = ITEMS.register("skycreep_beak",
            () -> new Item(new Item.Properties().stacksTo(16)));

    /**
     * BeakCulverinItem compares stacks against this holder to tell skyshot ammo apart from other
     * arrows.
     */
    public static final DeferredHolder<Item, Item> SKYSHOT_ARROW = ITEMS.register("skyshot_arrow",
            () -> new SkyshotArrowItem(new Item.Properties()));

    /**
     * Holds one per slot with 1200 durability; the culverin spends 1 per skyshot and 3 per regular
     * arrow.
     */
    public static final DeferredHolder<Item, Item> BEAK_CULVERIN = ITEMS.register("beak_culverin",
            () -> new BeakCulverinItem(new Item.Properties().stacksTo(1).durability(1200)));

    /**
     * Each block item resolves its block from the ModBlocks holder inside the supplier. That works
     * because blocks are registered before items.
     */
    public static final DeferredHolder<Item, Item> FEATHERBURST_TNT = ITEMS.register("featherburst_tnt",
            () -> new BlockItem(ModBlocks.FEATHERBURST_TNT.get(), new Item.Properties()));

    public static final DeferredHolder<Item, Item> STORM_TNT = ITEMS.register("storm_tnt",
            () -> new BlockItem(ModBlocks.STORM_TNT.get(), new Item.Properties()));

    public static final DeferredHolder<Item, Item> CLOUD_TNT = ITEMS.register("cloud_tnt",
            () -> new BlockItem(ModBlocks.CLOUD_TNT.get(), new Item.Properties()));

    /**
     * DeferredSpawnEggItem takes the entity holder instead of the type, so the egg can be built
     * before entity types exist; the two ints are its base and spot colours.
     */
    public static final DeferredHolder<Item, Item> SKYCREEP_SPAWN_EGG = ITEMS.register("skycreep_spawn_egg",
            () -> new DeferredSpawnEggItem(
                    ModEntities.SKYCREEP,
                    0x3D5B2A,
                    0x101710,
                    new Item.Properties()
            ));

}
