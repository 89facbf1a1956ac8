// Stand-in for Minecraft's MobEffects: the ones the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect WEAKNESS = new MobEffect("weakness");
    public static final MobEffect GLOWING = new MobEffect("glowing");
    public static final MobEffect SLOW_FALLING = new MobEffect("slow_falling");

    private MobEffects() { }
}
