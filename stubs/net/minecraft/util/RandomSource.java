// Stand-in for Minecraft's RandomSource: a java.util.Random whose seed is mixed first, so randoms seeded from one another don't run in step.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    private RandomSource(long seed) { super(seed); }

    public static RandomSource create(long seed) {
        long z = seed + 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return new RandomSource(z ^ (z >>> 31));
    }
}
