// Stand-in for Minecraft's Mth: the constants and math helpers the mod uses.
package net.minecraft.util;

public final class Mth {
    public static final float TWO_PI = (float) (Math.PI * 2.0D);
    public static final float RAD_TO_DEG = 180.0F / (float) Math.PI;
    private Mth() { }
    public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static int clamp(int value, int min, int max) { return value < min ? min : Math.min(value, max); }
    public static int floor(double value) { return (int) Math.floor(value); }
    /**
     * Gives Math.atan2's exact result, whereas Minecraft's Mth.atan2 uses a table-based
     * approximation.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
