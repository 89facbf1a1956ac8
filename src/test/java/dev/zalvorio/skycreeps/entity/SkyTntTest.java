/*
 * Tests the three sky TNT blocks and their primed entities: priming by fire and by another
 * explosion, and what each variant does when its fuse ends. Featherburst throws arrow shards,
 * storm strikes with lightning and effects, and cloud launches creatures with slow falling. Before
 * each test a fresh level is built with an igniting player at (0.5, 64, -2). light places and
 * fires a block at POS, and the tests then tick until the entity is gone and read the level's
 * explosion, entity and sound records.
 */
package dev.zalvorio.skycreeps.entity;

import static org.junit.jupiter.api.Assertions.*;

import dev.zalvorio.skycreeps.TestWorld;
import dev.zalvorio.skycreeps.block.SkyTntBlock;
import dev.zalvorio.skycreeps.registry.ModBlocks;
import dev.zalvorio.skycreeps.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SkyTntTest {
    /**
     * Primed entities appear at this block's centre, (0.5, 64, 0.5).
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private ServerLevel level;
    private ServerPlayer igniter;

    @BeforeEach
    void setUp() {
        level = TestWorld.level(11L);
        igniter = TestWorld.player(level, 0.5, 64.0, -2.0);
    }

    /**
     * Places the block, calls onCaughtFire directly with no face and the test player as igniter,
     * and returns the first primed entity in the box around POS.
     */
    private SkyPrimedTntEntity light(DeferredHolder<Block, Block> block) {
        level.setBlockAndUpdate(POS, block.get().defaultBlockState());
        ((SkyTntBlock) block.get()).onCaughtFire(block.get().defaultBlockState(), level, POS, null, igniter);
        return level.getEntitiesOfClass(SkyPrimedTntEntity.class, new AABB(-2, 62, -2, 2, 66, 2)).get(0);
    }

    /** Lit TNT keeps its hop, so it goes off where 80 ticks of it take it. */
    private static Vec3 blastPoint(SkyPrimedTntEntity tnt) {
        // Used to put creatures around the future blast before ticking. A fresh entity still has
        // its full 80-tick fuse.
        return tnt.position().add(tnt.getDeltaMovement().scale(tnt.getFuse()));
    }

    private void tickUntilGone(Entity entity) {
        // At most 200 ticks, well past the 80-tick fuse. The test fails if the entity is still
        // there.
        for (int i = 0; i < 200 && !entity.isRemoved(); i++) level.tick();
        assertTrue(entity.isRemoved());
    }

    @Test
    void eachBlockPrimesItsOwnTntAndAChainReactionFuseIsShort() {
        List<DeferredHolder<Block, Block>> blocks = List.of(ModBlocks.FEATHERBURST_TNT, ModBlocks.STORM_TNT, ModBlocks.CLOUD_TNT);
        List<EntityType<SkyPrimedTntEntity>> types = List.of(ModEntities.FEATHERBURST_TNT.get(), ModEntities.STORM_TNT.get(), ModEntities.CLOUD_TNT.get());
        // Index i pairs each block with the entity type it must prime.
        for (int i = 0; i < 3; i++) {
            SkyPrimedTntEntity tnt = light(blocks.get(i));
            assertSame(types.get(i), tnt.getType());
            assertEquals(new Vec3(0.5, 64.0, 0.5).toString(), tnt.position().toString());
            assertEquals(80, tnt.getFuse());
            assertSame(igniter, tnt.getOwner());
            assertSame(blocks.get(i).get().defaultBlockState(), tnt.getBlockState());
            // The last recorded sound must be the priming sound from onCaughtFire.
            assertSame(SoundEvents.TNT_PRIMED, level.sounds.get(level.sounds.size() - 1).sound());
            // Discarding and ticking clears the entity, so the next light's get(0) finds only the
            // new one.
            tnt.discard();
            level.tick();
        }

        // The blast is owned by the igniter, and wasExploded passes that owner on as the chained
        // TNT's owner.
        Explosion blast = level.explode(igniter, 0.0, 64.0, 0.0, 4.0F, Level.ExplosionInteraction.TNT);
        ((SkyTntBlock) ModBlocks.STORM_TNT.get()).wasExploded(level, POS, blast);
        SkyPrimedTntEntity chained = level.getEntitiesOfClass(SkyPrimedTntEntity.class, new AABB(-2, 62, -2, 2, 66, 2)).get(0);
        // The chain-reaction fuse must fall in 10 to 29 ticks.
        assertTrue(chained.getFuse() >= 10 && chained.getFuse() < 30, "fuse " + chained.getFuse());
        assertSame(igniter, chained.getOwner());
    }

    @Test
    void featherburstThrowsFortyFourUnpickableArrowShards() {
        tickUntilGone(light(ModBlocks.FEATHERBURST_TNT));
        Explosion explosion = level.explosions.get(0);
        assertEquals(2.75F, explosion.radius());
        assertEquals(Level.ExplosionInteraction.MOB, explosion.interaction());
        List<Arrow> shards = level.getEntitiesOfClass(Arrow.class, new AABB(-10, 70, -10, 10, 90, 10));
        // 44 shards, 9 of them critical, all owned by the igniter, free of gravity and impossible
        // to pick up.
        assertEquals(44, shards.size());
        assertEquals(9, shards.stream().filter(AbstractArrow::isCritArrow).count());
        assertTrue(shards.stream().allMatch(a -> a.getOwner() == igniter && a.isNoGravity() && a.pickup == AbstractArrow.Pickup.DISALLOWED));
    }

    @Test
    void stormStrikesTheSevenNearestButNotTheOwner() {
        ServerPlayer flier = TestWorld.player(level, 0.0, 0.0, 0.0);
        SkyPrimedTntEntity tnt = light(ModBlocks.STORM_TNT);
        Vec3 blast = blastPoint(tnt);
        // The owner stands half a block from the blast and the gliding flier 1.5 blocks away. The
        // seven pigs stand 3 to 9 blocks out along x. With the owner excluded, the seven nearest
        // are the flier and the six pigs at 3 to 8 blocks, so 7 bolts fall and 6 pigs are
        // weakened.
        igniter.moveTo(blast.x, blast.y, blast.z + 0.5);
        flier.moveTo(blast.x + 1.5, blast.y, blast.z);
        flier.startFallFlying();
        for (int i = 2; i <= 8; i++) TestWorld.spawn(level, EntityType.PIG, blast.x + 1.0 + i, blast.y, blast.z);

        tickUntilGone(tnt);
        assertEquals(3.35F, level.explosions.get(0).radius());
        List<Animal> pigs = level.getEntitiesOfClass(Animal.class, new AABB(-20, 60, -20, 20, 100, 20));
        assertEquals(6, pigs.stream().filter(p -> p.hasEffect(MobEffects.WEAKNESS)).count());
        assertFalse(pigs.get(6).hasEffect(MobEffects.GLOWING));
        // The flier gets Weakness with amplifier 1 and Glowing, its elytra flight is stopped, and
        // its shield is put on a cooldown that ends within 100 ticks.
        assertEquals(1, flier.getEffect(MobEffects.WEAKNESS).getAmplifier());
        assertTrue(flier.hasEffect(MobEffects.GLOWING));
        assertFalse(flier.isFallFlying());
        assertTrue(flier.getCooldowns().isOnCooldown(Items.SHIELD));
        for (int i = 0; i < 100; i++) flier.getCooldowns().tick();
        assertFalse(flier.getCooldowns().isOnCooldown(Items.SHIELD));
        // The owner, though closest, gets no effect.
        assertNull(igniter.getEffect(MobEffects.WEAKNESS));
        assertEquals(7, level.getEntitiesOfClass(LightningBolt.class, new AABB(-20, 60, -20, 20, 100, 20)).size());
    }

    @Test
    void stormWithNoOneNearDropsFourBoltsAboutFiveBlocksOut() {
        // The igniter is the only one near and, as owner, is skipped, so the storm drops four
        // bolts each exactly 5 blocks horizontally from the blast.
        tickUntilGone(light(ModBlocks.STORM_TNT));
        List<LightningBolt> bolts = level.getEntitiesOfClass(LightningBolt.class, new AABB(-20, 60, -20, 20, 100, 20));
        assertEquals(4, bolts.size());
        Explosion blast = level.explosions.get(0);
        for (LightningBolt bolt : bolts) {
            assertEquals(5.0, Math.hypot(bolt.getX() - blast.x(), bolt.getZ() - blast.z()), 1.0E-6);
        }
    }

    @Test
    void cloudLaunchesEveryoneUpWithSlowFallingAndBreaksNothing() {
        SkyPrimedTntEntity tnt = light(ModBlocks.CLOUD_TNT);
        Vec3 blast = blastPoint(tnt);
        // A sheep 2 blocks out and a cow 9.5 out and 5 up. The sheep gets a fall distance of 12 so
        // the test can check that it is reset.
        LivingEntity near = TestWorld.spawn(level, EntityType.SHEEP, blast.x + 2.0, blast.y, blast.z);
        LivingEntity far = TestWorld.spawn(level, EntityType.COW, blast.x + 9.5, blast.y + 5.0, blast.z);
        near.fallDistance = 12.0F;

        tickUntilGone(tnt);
        assertEquals(1.5F, level.explosions.get(0).radius());
        // ExplosionInteraction.NONE breaks no blocks.
        assertEquals(Level.ExplosionInteraction.NONE, level.explosions.get(0).interaction());
        assertTrue(near.getDeltaMovement().y > far.getDeltaMovement().y);
        // The cow ends with an upward speed of exactly 1.675, and the nearer sheep with more, so
        // the launch weakens with distance.
        assertEquals(1.45 + 0.9 * 0.25, far.getDeltaMovement().y, 1.0E-9);
        assertEquals(0.0F, near.fallDistance);
        assertTrue(near.hasEffect(MobEffects.SLOW_FALLING) && far.hasEffect(MobEffects.SLOW_FALLING));
    }
}
