/*
 * Spawns skycreeps in the overworld, outside peaceful difficulty, by two routes. The phantom-spawn
 * handler places one skycreep above a player who has gone long without rest and aims it at them. A
 * per-player cooldown map and a check for nearby insomnia skycreeps limit these spawns. The
 * post-tick handler runs every 1200 game ticks and gives each non-spectator player about a
 * one-in-three chance of a wild skycreep far above the terrain. A wild skycreep is sometimes
 * charged during thunder and sometimes carries a random farm animal.
 */
package dev.zalvorio.skycreeps.world;

import dev.zalvorio.skycreeps.entity.SkycreepEntity;
import dev.zalvorio.skycreeps.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerSpawnPhantomsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class SkycreepSpawnEvents {
    /**
     * At 20 ticks per second, 720000 ticks is ten hours without resting.
     */
    private static final int INSOMNIA_TICKS = 720000;
    private static final int MIN_WILD_ALTITUDE = 200;
    /**
     * Maps a player's UUID to the game time of their last successful insomnia spawn. Being static,
     * it is shared by every level.
     */
    private static final Map<UUID, Long> LAST_INSOMNIA_SPAWN = new HashMap<>();
    /**
     * 1200 ticks, one minute at 20 ticks per second.
     */
    private static final long INSOMNIA_COOLDOWN = 20L * 60;

    public static void onPhantomSpawnAttempt(PlayerSpawnPhantomsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.serverLevel();
        if (level.dimension() != Level.OVERWORLD || level.getDifficulty() == Difficulty.PEACEFUL) return;
        if (player.getStats().getValue(Stats.CUSTOM.get(Stats.TIME_SINCE_REST)) < INSOMNIA_TICKS) return;
        // Also defers to the event's own verdict on whether phantoms may spawn here.
        if (!event.shouldSpawnPhantoms(level, player.blockPosition())) return;

        long now = level.getGameTime();
        // Far-past default that cannot overflow when subtracted from the game time.
        long last = LAST_INSOMNIA_SPAWN.getOrDefault(player.getUUID(), Long.MIN_VALUE / 2L);
        // For example, with a last spawn at 5000 and now at 5900, the 900-tick gap is below 1200,
        // so nothing spawns.
        if (now - last < INSOMNIA_COOLDOWN) return;

        AABB around = player.getBoundingBox().inflate(72.0D);
        // Only skycreeps flagged as insomnia spawns within 72 blocks block a new one. Wild
        // skycreeps do not.
        if (!level.getEntitiesOfClass(SkycreepEntity.class, around, SkycreepEntity::isInsomniaSpawn).isEmpty()) return;

        SkycreepEntity skycreep = ModEntities.SKYCREEP.get().create(level);
        if (skycreep == null) return;
        double angle = level.random.nextDouble() * Mth.TWO_PI;
        // Places it on a horizontal ring 18 to 30 blocks from the player.
        double dist = 18.0D + level.random.nextDouble() * 12.0D;
        double x = player.getX() + Math.cos(angle) * dist;
        double z = player.getZ() + Math.sin(angle) * dist;
        // Lands 24 to 39 blocks above the player, kept inside the build limits.
        double y = Mth.clamp(player.getY() + 24.0D + level.random.nextInt(16),
                level.getMinBuildHeight() + 12.0D, level.getMaxBuildHeight() - 6.0D);
        skycreep.moveTo(x, y, z, level.random.nextFloat() * 360.0F, 0.0F);
        skycreep.finalizeSpawn(level, level.getCurrentDifficultyAt(BlockPos.containing(x, y, z)), MobSpawnType.EVENT, null);
        skycreep.setInsomniaSpawn(true);
        skycreep.setPatrolCenter(new Vec3(player.getX(), y, player.getZ()));
        skycreep.setTarget(player);
        // The cooldown starts only when the entity actually joins the level.
        if (level.addFreshEntity(skycreep)) {
            LAST_INSOMNIA_SPAWN.put(player.getUUID(), now);
        }
    }

    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (level.dimension() != Level.OVERWORLD || level.getDifficulty() == Difficulty.PEACEFUL) return;
        if (level.getGameTime() % 1200L != 0L) return;

        for (ServerPlayer player : level.players()) {
            // Skips the player when the roll exceeds 0.34, so about 34% of players get an attempt.
            if (player.isSpectator() || level.random.nextFloat() > 0.34F) continue;
            trySpawnWildEncounter(level, player);
        }
    }

    private static void trySpawnWildEncounter(ServerLevel level, ServerPlayer player) {
        AABB near = player.getBoundingBox().inflate(144.0D, 160.0D, 144.0D);
        // Counts skycreeps of any kind, insomnia ones included.
        if (level.getEntitiesOfClass(SkycreepEntity.class, near).size() >= 3) return;

        double angle = level.random.nextDouble() * Mth.TWO_PI;
        // Horizontal distance is 52 to 96 blocks.
        int dist = 52 + level.random.nextInt(45);
        int x = Mth.floor(player.getX() + Math.cos(angle) * dist);
        int z = Mth.floor(player.getZ() + Math.sin(angle) * dist);
        int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // For example, ground 64 and roll 10 give 150, which is raised to the 200 floor and then
        // clamped to the build limits.
        int y = Mth.clamp(Math.max(MIN_WILD_ALTITUDE, ground + 76 + level.random.nextInt(34)),
                level.getMinBuildHeight() + 32, level.getMaxBuildHeight() - 8);

        SkycreepEntity skycreep = ModEntities.SKYCREEP.get().create(level);
        if (skycreep == null) return;
        skycreep.moveTo(x + 0.5D, y, z + 0.5D, level.random.nextFloat() * 360.0F, 0.0F);
        skycreep.setPatrolCenter(new Vec3(x + 0.5D, y, z + 0.5D));
        skycreep.finalizeSpawn(level, level.getCurrentDifficultyAt(new BlockPos(x, y, z)), MobSpawnType.NATURAL, null);
        if (level.isThundering() && level.random.nextFloat() < 0.12F) skycreep.setCharged(true);
        // The prey roll happens only after the skycreep has a free spot and has been added.
        if (level.noCollision(skycreep) && level.addFreshEntity(skycreep)) {
            if (level.random.nextFloat() < 0.30F) spawnPreyPassenger(level, skycreep);
        }
    }

    private static void spawnPreyPassenger(ServerLevel level, SkycreepEntity skycreep) {
        Animal prey = switch (level.random.nextInt(4)) {
            case 0 -> EntityType.RABBIT.create(level);
            case 1 -> EntityType.PIG.create(level);
            case 2 -> EntityType.SHEEP.create(level);
            default -> EntityType.GOAT.create(level);
        };
        if (prey == null) return;
        // The prey starts one block below the skycreep, then a forced ride mounts it.
        prey.moveTo(skycreep.getX(), skycreep.getY() - 1.0D, skycreep.getZ(), 0.0F, 0.0F);
        if (level.addFreshEntity(prey)) prey.startRiding(skycreep, true);
    }
}
