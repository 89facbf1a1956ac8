// Stand-in for Minecraft's BlockTags: the leaves tag.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    /**
     * Holds only oak leaves; Minecraft's leaves tag holds every leaves block.
     */
    public static final TagKey<Block> LEAVES = new TagKey<>(ResourceLocation.withDefaultNamespace("leaves"), Set.of(Blocks.OAK_LEAVES));

    private BlockTags() { }
}
