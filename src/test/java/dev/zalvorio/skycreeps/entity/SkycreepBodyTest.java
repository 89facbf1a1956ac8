/*
 * Tests the skycreep's body: where its six hitbox parts sit and how they follow it, their ids, how
 * hits on them pass to it, its immunity to fall damage, saving and loading of its state, charging
 * by lightning, and beak drop rates. Field initialisers create a new level with seed 41 and a
 * skycreep at (0, 100, 0). JUnit makes a new instance for each test method, so each test gets its
 * own.
 */
package dev.zalvorio.skycreeps.entity;

import static org.junit.jupiter.api.Assertions.*;

import dev.zalvorio.skycreeps.TestWorld;
import dev.zalvorio.skycreeps.registry.ModEntities;
import dev.zalvorio.skycreeps.registry.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SkycreepBodyTest {
    private final ServerLevel level = TestWorld.level(41L);
    private final SkycreepEntity skycreep = TestWorld.spawn(level, ModEntities.SKYCREEP.get(), 0.0, 100.0, 0.0);

    private static Vec3 centre(Entity part) {
        AABB box = part.getBoundingBox();
        return new Vec3((box.minX + box.maxX) / 2, (box.minY + box.maxY) / 2, (box.minZ + box.maxZ) / 2);
    }

    @Test
    void partsFollowTheBodyKeepTheirIdsAndPassHitsOn() {
        // An elytra-flying player below and to one side makes the skycreep turn toward it, so
        // after one tick it pitches steeply down.
        TestWorld.player(level, 0.0, 90.0, 8.0).startFallFlying();
        level.tick();
        Entity[] parts = skycreep.getParts();
        // The reference point is 0.78 × 0.48 above the skycreep's feet.
        Vec3 body = skycreep.position().add(0.0, 0.78 * 0.48, 0.0);
        Vec3 look = skycreep.getLookAngle();
        assertTrue(look.y < -0.5);
        // Part 0 is centred 0.82 ahead along the look direction and part 5 about 0.92 behind it.
        assertEquals(0.82, centre(parts[0]).subtract(body).dot(look), 1.0E-6);
        assertEquals(-0.92, centre(parts[5]).subtract(body).dot(look), 0.05);
        // A horizontal vector at right angles to the look. Parts 1 and 2 lie on its negative side
        // and parts 3 and 4 on its positive side, all at body height, with part 2 farther out than
        // part 1.
        Vec3 side = new Vec3(look.z, 0.0, -look.x).normalize();
        for (int i = 1; i <= 4; i++) {
            assertEquals(body.y, centre(parts[i]).y, 0.05);
            assertEquals(i <= 2 ? -1.0 : 1.0, Math.signum(centre(parts[i]).subtract(body).dot(side)));
        }
        assertTrue(centre(parts[2]).distanceToSqr(body) > centre(parts[1]).distanceToSqr(body));
        assertEquals(List.of(0.82F, 0.38F, 0.34F, 0.38F, 0.34F, 0.48F), List.of(parts).stream().map(Entity::getBbHeight).toList());
        // Part ids follow the body's id and move with setId: id 500 gives parts 501 to 506.
        for (int i = 0; i < 6; i++) assertEquals(skycreep.getId() + i + 1, parts[i].getId());
        skycreep.setId(500);
        for (int i = 0; i < 6; i++) assertEquals(501 + i, parts[i].getId());

        // A 2-point hit on part 3 takes the parent from 12 to 10. A 40-block fall then reports no
        // damage and leaves health unchanged.
        parts[3].hurt(level.damageSources().mobAttack(skycreep), 2.0F);
        assertEquals(10.0F, skycreep.getHealth());
        assertFalse(skycreep.causeFallDamage(40.0F, 1.0F, level.damageSources().fall()));
        assertEquals(10.0F, skycreep.getHealth());
    }

    @Test
    void stateSurvivesSaveAndLoad() {
        // A survival player's hit provokes the skycreep, which saves ProvokedTicks as 600.
        skycreep.hurt(level.damageSources().playerAttack(TestWorld.player(level, 0.0, 100.0, 40.0)), 1.0F);
        skycreep.setCharged(true);
        skycreep.setInsomniaSpawn(true);
        skycreep.setResting(true);
        skycreep.setPatrolCenter(new Vec3(4.0, 150.0, -6.0));
        CompoundTag perched = skycreep.saveWithoutId(new CompoundTag());
        // The rest coordinates are written straight into the tag and loaded, so they are checked
        // without any setter.
        perched.putInt("RestX", 3);
        perched.putInt("RestY", 101);
        perched.putInt("RestZ", -2);
        skycreep.load(perched);
        CompoundTag saved = skycreep.saveWithoutId(new CompoundTag());

        // Round trip: a new entity loads the saved tag and is saved again, and the two tags must
        // agree.
        SkycreepEntity loaded = ModEntities.SKYCREEP.get().create(level);
        loaded.load(saved);
        CompoundTag again = loaded.saveWithoutId(new CompoundTag());
        assertTrue(loaded.isCharged() && loaded.isInsomniaSpawn() && loaded.isResting());
        assertEquals(600, again.getInt("ProvokedTicks"));
        for (String key : List.of("PatrolX", "PatrolY", "PatrolZ", "PosY")) assertEquals(saved.getDouble(key), again.getDouble(key), key);
        assertEquals(List.of(3, 101, -2), List.of(again.getInt("RestX"), again.getInt("RestY"), again.getInt("RestZ")));
    }

    @Test
    void lightningNextToItChargesIt() {
        // A bolt two blocks away charges the skycreep within one tick.
        TestWorld.spawn(level, EntityType.LIGHTNING_BOLT, 2.0, 100.0, 0.0);
        level.tick();
        assertTrue(skycreep.isCharged());
    }

    @Test
    void beakDropsAboutOneKillInFiveOrTwoInThreeWhileCarrying() {
        // Each rate comes from 300 kills, with a tolerance of 0.06.
        assertEquals(0.18, beakRate(false), 0.06);
        assertEquals(0.65, beakRate(true), 0.06);
    }

    private double beakRate(boolean carrying) {
        int beaks = 0;
        for (int i = 0; i < 300; i++) {
            // Victims stand 10 blocks apart on x, and the carrying runs sit at z 50, so a victim's
            // drops are not counted for its neighbours.
            SkycreepEntity victim = TestWorld.spawn(level, ModEntities.SKYCREEP.get(), i * 10.0, 200.0, carrying ? 50.0 : 0.0);
            // A rabbit forced to ride the victim counts as carried prey.
            if (carrying) TestWorld.spawn(level, EntityType.RABBIT, i * 10.0, 199.0, 50.0).startRiding(victim, true);
            // 100 points is far beyond the 12 health of a new skycreep.
            victim.hurt(level.damageSources().fall(), 100.0F);
            // Counts beak item entities within one block of the victim.
            beaks += level.getEntitiesOfClass(ItemEntity.class, victim.getBoundingBox().inflate(1.0), e -> e.getItem().is(ModItems.SKYCREEP_BEAK.get())).size();
        }
        return beaks / 300.0;
    }
}
