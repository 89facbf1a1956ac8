// Stand-in for Minecraft's SimpleParticleType: a particle id.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {
}
