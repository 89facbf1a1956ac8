/*
 * Checks skycreep spawning from the phantom spawn event, which the level posts every 1200 ticks
 * while raising each player's time-since-rest stat, or which a test posts straight to the NeoForge
 * bus. sleepless places a player at the origin at y 64 with a chosen rest stat. The cases are one
 * insomnia spawn at 720000 awake ticks, what blocks it, and a long thundering run checking wild
 * spawn placement, a cap of three per player and the charged and carrying shares.
 */
package dev.zalvorio.skycreeps.world;

import static org.junit.jupiter.api.Assertions.*;

import dev.zalvorio.skycreeps.TestWorld;
import dev.zalvorio.skycreeps.entity.SkycreepEntity;
import dev.zalvorio.skycreeps.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerSpawnPhantomsEvent;

import org.junit.jupiter.api.Test;

class SpawnEventsTest {
    private static final AABB EVERYWHERE = new AABB(-1.0E6, -1.0E6, -1.0E6, 1.0E6, 1.0E6, 1.0E6);

    private static ServerPlayer sleepless(ServerLevel level, int timeSinceRest) {
        ServerPlayer player = TestWorld.player(level, 0.0, 64.0, 0.0);
        player.getStats().setValue(player, Stats.CUSTOM.get(Stats.TIME_SINCE_REST), timeSinceRest);
        return player;
    }

    private static List<SkycreepEntity> skycreeps(ServerLevel level) {
        return level.getEntitiesOfClass(SkycreepEntity.class, EVERYWHERE);
    }

    @Test
    void aPlayerAwakeThirtyDaysGetsOneInsomniaSkycreep() {
        ServerLevel level = TestWorld.level(51L);
        // Starts 1200 short of 720000 so the stat reaches it over the 1200 ticks below, which
        // include one periodic event.
        ServerPlayer player = sleepless(level, 720000 - 1200);
        for (int i = 0; i < 1200; i++) level.tick();
        SkycreepEntity skycreep = skycreeps(level).get(0);
        assertEquals(1, skycreeps(level).size());
        assertTrue(skycreep.isInsomniaSpawn());
        assertSame(player, skycreep.getTarget());
        // Horizontal distance from the player at the origin must be 18 to 30, and height 24 to 39
        // above its y of 64.
        double away = Math.hypot(skycreep.getX(), skycreep.getZ());
        assertTrue(away >= 18.0 && away <= 30.0);
        assertTrue(skycreep.getY() >= 64 + 24 && skycreep.getY() <= 64 + 39);

        skycreep.discard();
        // A second event for the same player spawns none even with the first skycreep gone.
        NeoForge.EVENT_BUS.post(new PlayerSpawnPhantomsEvent(player));
        assertTrue(skycreeps(level).isEmpty());
    }

    @Test
    void noInsomniaSpawnNearAnotherTooSoonAwakeOrInPeaceOrElsewhere() {
        ServerLevel level = TestWorld.level(52L);
        ServerPlayer player = sleepless(level, 720000);
        // An insomnia skycreep 50 blocks away keeps a new one from spawning.
        TestWorld.spawn(level, ModEntities.SKYCREEP.get(), 50.0, 100.0, 0.0).setInsomniaSpawn(true);
        NeoForge.EVENT_BUS.post(new PlayerSpawnPhantomsEvent(player));
        assertEquals(1, skycreeps(level).size());

        // 719999 is one tick too soon; level is switched to a new world here, which the peaceful
        // case then reuses, so one emptiness check covers both.
        NeoForge.EVENT_BUS.post(new PlayerSpawnPhantomsEvent(sleepless(level = TestWorld.level(53L), 719999)));
        level.setDifficulty(Difficulty.PEACEFUL);
        NeoForge.EVENT_BUS.post(new PlayerSpawnPhantomsEvent(sleepless(level, 720000)));
        ServerLevel nether = new ServerLevel(54L, Level.NETHER);
        NeoForge.EVENT_BUS.post(new PlayerSpawnPhantomsEvent(sleepless(nether, 720000)));
        assertTrue(skycreeps(level).isEmpty() && skycreeps(nether).isEmpty());
    }

    @Test
    void wildEncountersAppearHighAndFarButNeverAFourthNearAPlayer() {
        ServerLevel level = TestWorld.level(66L);
        level.setThundering(true);
        for (int x = -100; x <= 100; x++) {
            for (int z = -100; z <= 100; z++) level.setBlockAndUpdate(new BlockPos(x, 150, z), Blocks.STONE.defaultBlockState());
        }
        List<ServerPlayer> players = new ArrayList<>();
        // Players stand 500 apart on x so their search boxes never overlap; only the first stands
        // on the stone roof, at 151.
        for (int i = 0; i < 30; i++) players.add(TestWorld.player(level, i * 500.0, i == 0 ? 151.0 : 64.0, 0.0));
        for (int i = 0; i < 12000; i++) level.tick();

        List<SkycreepEntity> all = skycreeps(level);
        for (ServerPlayer player : players) {
            List<SkycreepEntity> near = level.getEntitiesOfClass(SkycreepEntity.class, player.getBoundingBox().inflate(144.0, 160.0, 144.0));
            assertTrue(near.size() <= 3);
            for (SkycreepEntity skycreep : near) {
                double away = Math.hypot(skycreep.getX() - player.getX(), skycreep.getZ() - player.getZ());
                assertTrue(away >= 51.0 && away <= 98.0);
                // Over the roof a skycreep is 76 to 109 above 151; elsewhere its y is exactly 200.
                assertTrue(player.getX() == 0.0 ? skycreep.getY() >= 151 + 76 && skycreep.getY() <= 151 + 109 : skycreep.getY() == 200.0);
            }
        }
        // The player on the roof ends with exactly the cap of three.
        assertEquals(3, level.getEntitiesOfClass(SkycreepEntity.class, players.get(0).getBoundingBox().inflate(144.0, 160.0, 144.0)).size());
        assertTrue(all.size() > 40, "spawned " + all.size());
        double charged = all.stream().filter(SkycreepEntity::isCharged).count() / (double) all.size();
        // Every Animal in the level counts as carried prey, measured per skycreep.
        double carrying = level.getEntitiesOfClass(Animal.class, EVERYWHERE).size() / (double) all.size();
        assertTrue(charged > 0.03 && charged < 0.25, "charged " + charged);
        assertTrue(carrying > 0.15 && carrying < 0.45, "carrying " + carrying);
    }
}
