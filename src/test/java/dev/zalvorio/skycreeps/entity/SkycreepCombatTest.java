/*
 * Tests how a skycreep picks and attacks players. It covers which players it targets, a first peck
 * followed later by an explosion once provoked, explosions on first contact for charged and
 * insomnia skycreeps, provocation by a hit from afar, and doubled damage while it carries prey.
 * Each test starts with seed 21 and a skycreep at (0, 200, 0). closeInOn skips the approach flight
 * by placing the skycreep 1.5 blocks from the player and ticking once.
 */
package dev.zalvorio.skycreeps.entity;

import static org.junit.jupiter.api.Assertions.*;

import dev.zalvorio.skycreeps.TestWorld;
import dev.zalvorio.skycreeps.registry.ModEntities;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SkycreepCombatTest {
    private ServerLevel level;
    private SkycreepEntity skycreep;

    @BeforeEach
    void setUp() {
        level = TestWorld.level(21L);
        skycreep = TestWorld.spawn(level, ModEntities.SKYCREEP.get(), 0.0, 200.0, 0.0);
    }

    /** Puts the skycreep beside the player at rest, as its flight would bring it, and ticks once. */
    private void closeInOn(ServerPlayer player) {
        skycreep.moveTo(player.getX(), player.getY(), player.getZ() - 1.5);
        // Zeroing the motion makes the tick act only on the contact.
        skycreep.setDeltaMovement(Vec3.ZERO);
        level.tick();
    }

    @Test
    void firstContactPecksAndTheNextWhileProvokedExplodes() {
        ServerPlayer player = TestWorld.player(level, 0.0, 200.0, 6.0);
        closeInOn(player);
        // The first contact pecks for 3, taking the player from 20 to 17. It knocks the player
        // more than 1 along +z and more than 0.3 up, with no explosion.
        assertEquals(17.0F, player.getHealth());
        assertTrue(player.getDeltaMovement().z > 1.0 && player.getDeltaMovement().y > 0.3);
        assertTrue(level.explosions.isEmpty());
        player.setDeltaMovement(Vec3.ZERO);
        // The next 54 contacts each show animation state 4 or 6 and cause no damage and no
        // explosion. The 56th contact explodes at radius 2.5 with MOB interaction, removes the
        // skycreep and drops nothing.
        for (int i = 0; i < 54; i++) {
            closeInOn(player);
            assertTrue(skycreep.getAnimationState() == 4 || skycreep.getAnimationState() == 6);
        }
        assertEquals(17.0F, player.getHealth());
        assertTrue(level.explosions.isEmpty());

        closeInOn(player);
        assertEquals(2.5F, level.explosions.get(0).radius());
        assertEquals(Level.ExplosionInteraction.MOB, level.explosions.get(0).interaction());
        assertTrue(skycreep.isRemoved());
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(-50, 150, -50, 50, 250, 50)).isEmpty());
    }

    @Test
    void onlyAerialSurvivalPlayersNearbyAreTargeted() {
        // A survival player 12 blocks away at the same height is targeted. Creative and spectator
        // players at that spot are not, nor is a survival player 30 blocks away. With the skycreep
        // lowered to 70, a player on foot at 64 is ignored but one gliding there is targeted.
        ServerPlayer aerial = TestWorld.player(level, 0.0, 200.0, 12.0);
        assertSame(aerial, target(aerial));
        for (GameType mode : List.of(GameType.CREATIVE, GameType.SPECTATOR)) {
            ServerPlayer player = TestWorld.player(level, 0.0, 200.0, 12.0);
            player.setGameMode(mode);
            assertNull(target(player));
        }
        assertNull(target(TestWorld.player(level, 0.0, 200.0, 30.0)));
        skycreep.moveTo(0.0, 70.0, 0.0);
        assertNull(target(TestWorld.player(level, 0.0, 64.0, 12.0)));
        ServerPlayer glider = TestWorld.player(level, 0.0, 64.0, 12.0);
        glider.startFallFlying();
        assertSame(glider, target(glider));
    }

    private Object target(ServerPlayer player) {
        // One tick to pick a target. The player is then removed and the level ticked again, and
        // the motion zeroed, so the next check starts with no target and from rest.
        level.tick();
        Object target = skycreep.getTarget();
        player.discard();
        level.tick();
        skycreep.setDeltaMovement(Vec3.ZERO);
        return target;
    }

    @Test
    void chargedAndInsomniaSkycreepsExplodeOnFirstContact() {
        // A charged insomnia skycreep explodes at radius 4 on first contact, recorded first. An
        // insomnia-only one, brought beside a player first placed 40 blocks away, explodes at
        // radius 3.
        skycreep.setCharged(true);
        skycreep.setInsomniaSpawn(true);
        closeInOn(TestWorld.player(level, 0.0, 200.0, 6.0));
        SkycreepEntity insomnia = TestWorld.spawn(level, ModEntities.SKYCREEP.get(), 0.0, 200.0, 0.0);
        insomnia.setInsomniaSpawn(true);
        skycreep = insomnia;
        closeInOn(TestWorld.player(level, 0.0, 200.0, 40.0));
        assertEquals(4.0F, level.explosions.get(0).radius());
        assertEquals(3.0F, level.explosions.get(1).radius());
    }

    @Test
    void aSurvivalHitProvokesFromAfarAndCarriedPreyDoublesDamage() {
        ServerPlayer creative = TestWorld.player(level, 0.0, 200.0, 60.0);
        creative.setGameMode(GameType.CREATIVE);
        // A creative player's hit does not provoke, though it still costs 1 health.
        skycreep.hurt(level.damageSources().playerAttack(creative), 1.0F);
        level.tick();
        assertNull(skycreep.getTarget());

        ServerPlayer player = TestWorld.player(level, 0.0, 200.0, 60.0);
        // A survival hit from 60 blocks away sets the target. Health is now 12 − 1 − 1 = 10.
        skycreep.hurt(level.damageSources().playerAttack(player), 1.0F);
        level.tick();
        assertSame(player, skycreep.getTarget());
        assertEquals(10.0F, skycreep.getHealth());

        // With a pig riding it, the same 1-point hit costs 2.
        TestWorld.spawn(level, EntityType.PIG, 0.0, 199.0, 0.0).startRiding(skycreep, true);
        skycreep.hurt(level.damageSources().playerAttack(player), 1.0F);
        assertEquals(8.0F, skycreep.getHealth());
    }
}
