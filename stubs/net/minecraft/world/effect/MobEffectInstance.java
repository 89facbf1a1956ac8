// Stand-in for Minecraft's MobEffectInstance: an effect, its duration and amplifier.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect getEffect, int getDuration, int getAmplifier) {
}
