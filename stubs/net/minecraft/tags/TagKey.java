// Stand-in for Minecraft's TagKey: a named set of values.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location, Set<T> values) {
    public boolean contains(T value) { return values.contains(value); }
}
