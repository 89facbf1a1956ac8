// Stand-in for Minecraft's TntBlock: a block that fire or an explosion sets off; vanilla TNT's own priming is left out.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class TntBlock extends Block {
    public TntBlock(Properties properties) { super(properties); }
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) { }
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) { }
}
