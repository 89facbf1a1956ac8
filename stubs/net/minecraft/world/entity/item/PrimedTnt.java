// Stand-in for Minecraft's PrimedTnt: a fuse that counts down each tick; at zero it goes and explodes.
package net.minecraft.world.entity.item;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PrimedTnt extends Entity {
    private int fuse = 80;
    private BlockState blockState = Blocks.AIR.defaultBlockState();

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    @Override
    public void tick() {
        super.tick();
        // Vanilla also moves the entity each tick and explodes only on the server; this stub does
        // neither.
        if (--fuse <= 0) {
            discard();
            explode();
        }
    }

    protected void explode() { level().explode(this, getX(), getY(), getZ(), 4.0F, Level.ExplosionInteraction.TNT); }

    /**
     * Always null here, unlike vanilla's igniter.
     */
    @Nullable
    public LivingEntity getOwner() { return null; }
    public int getFuse() { return fuse; }
    public void setFuse(int fuse) { this.fuse = fuse; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState blockState) { this.blockState = blockState; }
}
