/*
 * Mod entry point: the constructor hands the block, entity, item and creative-tab deferred
 * registers to the mod event bus so their entries are registered during loading, then adds two
 * spawn handlers.
 */
package dev.zalvorio.skycreeps;

import dev.zalvorio.skycreeps.registry.ModBlocks;
import dev.zalvorio.skycreeps.registry.ModCreativeTabs;
import dev.zalvorio.skycreeps.registry.ModEntities;
import dev.zalvorio.skycreeps.registry.ModItems;
import dev.zalvorio.skycreeps.world.SkycreepSpawnEvents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(Skycreeps.MOD_ID)
public final class Skycreeps {

    public static final String MOD_ID = "skycreeps";

    public Skycreeps(IEventBus modEventBus) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.CREATIVE_TABS.register(modEventBus);

        // In-game events such as level ticks are posted on NeoForge.EVENT_BUS, not on the mod bus.
        NeoForge.EVENT_BUS.addListener(SkycreepSpawnEvents::onPhantomSpawnAttempt);
        NeoForge.EVENT_BUS.addListener(SkycreepSpawnEvents::onLevelTick);
    }
}
