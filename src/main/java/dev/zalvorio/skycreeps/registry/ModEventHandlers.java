package dev.zalvorio.skycreeps.registry;

import dev.zalvorio.skycreeps.entity.SkycreepEntity;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

// Names no bus: the NeoForge builds that neoforge.mods.toml accepts put it on the mod bus, where
// its event is posted.
@EventBusSubscriber(modid = "skycreeps")
public class ModEventHandlers {

    /**
     * Every living entity type needs its attributes supplied here before it can be created.
     */
    @SubscribeEvent
    public static void createAttributes(EntityAttributeCreationEvent event) {
        event.put(
                ModEntities.SKYCREEP.get(),
                SkycreepEntity.createAttributes().build()
        );
    }
}
