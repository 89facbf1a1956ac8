/*
 * Turns this block into a primed sky TNT entity of its own variant, not vanilla primed TNT, when
 * it is set alight or caught in another blast. Both onCaughtFire and wasExploded go through prime.
 * prime acts only on the server: it creates the entity type that entityType picks for the variant,
 * centres it on the block, records the igniter, the block's default state and the fuse, and adds
 * it to the level. Only the fire path plays the priming sound, and only when prime reports that
 * the entity was added.
 */
package dev.zalvorio.skycreeps.block;

import dev.zalvorio.skycreeps.entity.SkyPrimedTntEntity;
import dev.zalvorio.skycreeps.registry.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A TNT block of one {@link SkyTntVariant}: it primes the sky TNT entity of its variant instead
 * of vanilla TNT.
 */
public class SkyTntBlock extends TntBlock {
    /**
     * Fuse in ticks for a block lit by fire: 80 ticks is four seconds at 20 ticks a second. It is
     * also the base of the chain-reaction fuse in wasExploded.
     */
    private static final int FUSE = 80;

    /**
     * Set once in the constructor and used only by entityType to choose which primed entity to
     * spawn.
     */
    private final SkyTntVariant variant;

    public SkyTntBlock(BlockBehaviour.Properties properties, SkyTntVariant variant) {
        super(properties);
        this.variant = variant;
    }

    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // The sound depends on prime's result, so a client-side call, a failed create or a
        // rejected add stays silent.
        if (prime(level, pos, igniter, FUSE)) {
            // With a null player the sound goes to everyone nearby, the igniter included. It is
            // centred on x and z and sits at the block's bottom face.
            level.playSound(null, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    /**
     * Set off by another explosion: a short random fuse of 10 to 29 ticks, as vanilla TNT in a
     * chain reaction.
     */
    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        // The owner of the primed entity comes from the explosion's indirect source entity, so the
        // player who set off the first blast also owns the TNT it sets off. This value may be
        // null.
        prime(level, pos, explosion.getIndirectSourceEntity(), level.random.nextInt(FUSE / 4) + FUSE / 8);
    }

    private boolean prime(Level level, BlockPos pos, @Nullable LivingEntity igniter, int fuse) {
        // Entities are only spawned on the server. Returning false here also keeps the client from
        // playing the sound.
        if (level.isClientSide()) return false;
        SkyPrimedTntEntity tnt = entityType().create(level);
        // A null from create ends priming with no entity and no sound.
        if (tnt == null) return false;
        // Places the entity at the block's horizontal centre and bottom face and hands it this
        // block's default state, which the tests read back with getBlockState.
        tnt.configure(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, igniter, this.defaultBlockState(), fuse);
        // This result decides whether onCaughtFire plays the priming sound.
        return level.addFreshEntity(tnt);
    }

    private EntityType<SkyPrimedTntEntity> entityType() {
        // A switch expression over the enum with no default must cover every constant, so a new
        // SkyTntVariant will not compile until it gets a case here.
        return switch (this.variant) {
            case FEATHERBURST -> ModEntities.FEATHERBURST_TNT.get();
            case STORM -> ModEntities.STORM_TNT.get();
            case CLOUD -> ModEntities.CLOUD_TNT.get();
        };
    }
}
