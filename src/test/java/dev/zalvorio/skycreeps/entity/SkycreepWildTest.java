/*
 * Runs a skycreep spawned at height 110 through its wild behaviour by ticking the level and
 * reading its passengers, target, resting state and wanted move position. Each instance builds its
 * own level and skycreep in field initialisers, so a test that needs a fresh world creates another
 * instance and uses its fields. perchOn waits for a perch target over a laid platform, and land
 * then sets the skycreep on it.
 */
package dev.zalvorio.skycreeps.entity;

import static org.junit.jupiter.api.Assertions.*;

import dev.zalvorio.skycreeps.TestWorld;
import dev.zalvorio.skycreeps.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SkycreepWildTest {
    private ServerLevel level = TestWorld.level(31L);
    private SkycreepEntity skycreep = TestWorld.spawn(level, ModEntities.SKYCREEP.get(), 0.5, 110.0, 0.5);

    @Test
    void huntedPigIsCarriedForTwoHundredFortyOneTicksThenThrownDown() {
        Animal pig = TestWorld.spawn(level, EntityType.PIG, 6.5, 96.0, 0.5);
        // Capped at 2000 ticks so a pig that is never grabbed fails the assertion below instead of
        // hanging.
        for (int i = 0; i < 2000 && !pig.isPassenger(); i++) level.tick();
        assertSame(pig, skycreep.getFirstPassenger());
        int carried = 0;
        // The tick that drops the pig is counted too, so 241 means 240 ticks still carried and the
        // release on the next one.
        while (pig.isPassenger()) {
            level.tick();
            carried++;
        }
        assertEquals(241, carried);
        assertTrue(pig.getDeltaMovement().y < -0.45);
    }

    @Test
    void cowsAndRidingAnimalsAreNeverTaken() {
        Animal cow = TestWorld.spawn(level, EntityType.COW, 6.5, 96.0, 0.5);
        // The sheep rides the cow, so one run covers a species not taken and an animal already
        // riding.
        TestWorld.spawn(level, EntityType.SHEEP, 6.5, 97.0, 0.5).startRiding(cow, true);
        for (int i = 0; i < 2000; i++) level.tick();
        assertNull(skycreep.getFirstPassenger());
    }

    /** Lays a 121 by 121 platform at y and ticks until the skycreep heads for a perch; returns the block under the perch. */
    private BlockPos perchOn(Block block, int y, boolean checkerboard) {
        for (int x = -60; x <= 60; x++) {
            for (int z = -60; z <= 60; z++) {
                // Odd sums give 1 or -1 under %, so the test still alternates, e.g. (-1, 0) is
                // skipped and (-1, 1) is set.
                if (!checkerboard || (x + z) % 2 == 0) level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
            }
        }
        MoveControl move = skycreep.getMoveControl();
        for (int i = 0; i < 3000; i++) {
            level.tick();
            // A wanted y of y + 1.18 marks a perch target on this platform; flooring the target
            // one block lower gives the support, e.g. wanted (3.5, 101.18, -2.5) at y 100 gives
            // (3, 100, -3).
            if (Math.abs(move.getWantedY() - y - 1.18) < 1.0E-9) return BlockPos.containing(move.getWantedX(), move.getWantedY() - 1.0, move.getWantedZ());
        }
        return null;
    }

    @Test
    void perchesOnlyHighOnLeavesOrOpenBlocks() {
        // Leaves at 90 and a full stone floor at 100 give no perch; only a stone checkerboard at
        // 100 does.
        assertNull(perchOn(Blocks.OAK_LEAVES, 90, false));
        assertNull(new SkycreepWildTest().perchOn(Blocks.STONE, 100, false));
        SkycreepWildTest pillars = new SkycreepWildTest();
        assertEquals(Blocks.STONE, pillars.level.getBlockState(pillars.perchOn(Blocks.STONE, 100, true)).getBlock());
    }

    @Test
    void restsOnItsPerchAndLeavesWhenDisturbedOrRested() {
        BlockPos support = perchOn(Blocks.OAK_LEAVES, 100, false);
        assertNotNull(support);
        land(support);
        assertTrue(skycreep.isResting());
        level.tick();
        assertEquals(2, skycreep.getAnimationState());
        assertEquals(0.0, skycreep.getDeltaMovement().lengthSqr());
        int rested = 0;
        while (skycreep.isResting()) {
            level.tick();
            rested++;
        }
        assertTrue(rested >= 240 && rested <= 720, "rested " + rested);

        SkycreepWildTest other = new SkycreepWildTest();
        other.land(other.perchOn(Blocks.OAK_LEAVES, 100, false));
        // A player 15 blocks off along x ends the rest within one tick and becomes the target.
        ServerPlayer player = TestWorld.player(other.level, other.skycreep.getX() + 15.0, other.skycreep.getY(), other.skycreep.getZ());
        other.level.tick();
        assertFalse(other.skycreep.isResting());
        assertSame(player, other.skycreep.getTarget());

        SkycreepWildTest third = new SkycreepWildTest();
        BlockPos under = third.perchOn(Blocks.OAK_LEAVES, 100, false);
        third.land(under);
        third.level.setBlockAndUpdate(under, Blocks.AIR.defaultBlockState());
        third.level.tick();
        assertFalse(third.skycreep.isResting());
    }

    private void land(BlockPos support) {
        // Centres on the support and sets the feet half a block above its top, e.g. support (3,
        // 100, -3) gives (3.5, 101.5, -2.5).
        skycreep.moveTo(support.getX() + 0.5, support.getY() + 1.5, support.getZ() + 0.5);
        level.tick();
    }

    @Test
    void aNearbyCatMakesItLetGoAndFleeUpAndAway() {
        ServerPlayer player = TestWorld.player(level, 0.5, 110.0, 10.5);
        player.startFallFlying();
        TestWorld.spawn(level, EntityType.RABBIT, 0.5, 109.0, 0.5).startRiding(skycreep, true);
        level.tick();
        assertSame(player, skycreep.getTarget());
        TestWorld.spawn(level, EntityType.CAT, 10.5, 110.0, 0.5);
        level.tick();
        assertNull(skycreep.getTarget());
        assertNull(skycreep.getFirstPassenger());
        MoveControl move = skycreep.getMoveControl();
        // The flee point is 42 blocks toward negative x, away from the cat, and 20 blocks up.
        assertEquals(skycreep.getX() - 42.0, move.getWantedX(), 1.0E-9);
        assertEquals(skycreep.getY() + 20.0, move.getWantedY(), 1.0E-9);
    }
}
