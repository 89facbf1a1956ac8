// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Builds plain sound records from their paths and registers none, whereas Minecraft registers each
 * of its sound events.
 */
public final class SoundEvents {
    public static final SoundEvent ARROW_SHOOT = of("entity.arrow.shoot");
    public static final SoundEvent CROSSBOW_LOADING_START = of("item.crossbow.loading.start");
    public static final SoundEvent CROSSBOW_SHOOT = of("item.crossbow.shoot");
    public static final SoundEvent CREEPER_DEATH = of("entity.creeper.death");
    public static final SoundEvent PHANTOM_AMBIENT = of("entity.phantom.ambient");
    public static final SoundEvent PHANTOM_BITE = of("entity.phantom.bite");
    public static final SoundEvent PHANTOM_HURT = of("entity.phantom.hurt");
    public static final SoundEvent TNT_PRIMED = of("entity.tnt.primed");

    private SoundEvents() { }
    private static SoundEvent of(String path) { return new SoundEvent(ResourceLocation.withDefaultNamespace(path)); }
}
