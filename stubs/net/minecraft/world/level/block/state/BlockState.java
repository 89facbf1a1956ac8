// Stand-in for Minecraft's BlockState: a block with no properties of its own.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock) {
    public boolean isAir() { return getBlock.properties().isAir(); }
    public boolean is(TagKey<Block> tag) { return tag.contains(getBlock); }
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return !isAir(); }
}
