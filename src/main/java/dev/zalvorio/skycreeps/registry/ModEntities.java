/*
 * Registers the skycreep mob and three primed sky TNT entity types. All three TNT types come from
 * one helper, so they share an entity class, a size and tracking settings.
 */
package dev.zalvorio.skycreeps.registry;

import dev.zalvorio.skycreeps.entity.SkyPrimedTntEntity;
import dev.zalvorio.skycreeps.entity.SkycreepEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "skycreeps");

    // Mob
    public static final DeferredHolder<EntityType<?>, EntityType<SkycreepEntity>> SKYCREEP = ENTITIES.register("skycreep",
            () -> EntityType.Builder.of(SkycreepEntity::new, MobCategory.CREATURE)
                    .sized(1.05F, 0.78F)
                    .eyeHeight(0.52F)
                    .clientTrackingRange(12)
                    .updateInterval(1)
                    .build("skycreep")
    );

    
    /**
     * The three TNT types differ only in registry name, which is also passed to build.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SkyPrimedTntEntity>> FEATHERBURST_TNT = registerSkyTnt("featherburst_tnt");

    public static final DeferredHolder<EntityType<?>, EntityType<SkyPrimedTntEntity>> STORM_TNT = registerSkyTnt("storm_tnt");

    public static final DeferredHolder<EntityType<?>, EntityType<SkyPrimedTntEntity>> CLOUD_TNT = registerSkyTnt("cloud_tnt");

    /**
     * A 0.98 cube, the same size as vanilla primed TNT, tracked within 10 chunks and updated every
     * 10 ticks.
     */
    private static DeferredHolder<EntityType<?>, EntityType<SkyPrimedTntEntity>> registerSkyTnt(String name) {
        return ENTITIES.register(name,
                () -> EntityType.Builder.of(SkyPrimedTntEntity::new, MobCategory.MISC)
                        .sized(0.98F, 0.98F)
                        .clientTrackingRange(10)
                        .updateInterval(10)
                        .build(name));
    }
}
