package dev.zalvorio.skycreeps.client;

import dev.zalvorio.skycreeps.Skycreeps;
import dev.zalvorio.skycreeps.client.renderer.SkycreepRenderer;
import dev.zalvorio.skycreeps.registry.ModEntities;

import net.minecraft.client.renderer.entity.TntRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-only subscriber, so these renderer classes load only on the client side.
 * It names no bus: the NeoForge builds that neoforge.mods.toml accepts put it on the mod bus, where
 * its event is posted.
 */
@EventBusSubscriber(modid = Skycreeps.MOD_ID, value = Dist.CLIENT)
public class SkycreepsClientEvents {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.SKYCREEP.get(), SkycreepRenderer::new);
        // The three TNT types share the vanilla TNT renderer, which draws the block state set in
        // configure.
        event.registerEntityRenderer(ModEntities.FEATHERBURST_TNT.get(), TntRenderer::new);
        event.registerEntityRenderer(ModEntities.STORM_TNT.get(), TntRenderer::new);
        event.registerEntityRenderer(ModEntities.CLOUD_TNT.get(), TntRenderer::new);
    }
}
