/*
 * Shared setup for the tests. level loads the mod before it builds a seeded overworld. player and
 * spawn both go through add, which positions an entity and then adds it to the level.
 */
package dev.zalvorio.skycreeps;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import standin.Launcher;

/** A loaded mod and a seeded overworld to put players and creatures in. */
public final class TestWorld {
    private TestWorld() {
    }

    public static ServerLevel level(long seed) {
        // Calls load on every call, so any test can start here without its own setup.
        Launcher.load();
        return new ServerLevel(seed, Level.OVERWORLD);
    }

    public static ServerPlayer player(ServerLevel level, double x, double y, double z) {
        return add(level, new ServerPlayer(level), x, y, z);
    }

    public static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        return add(level, type.create(level), x, y, z);
    }

    private static <T extends Entity> T add(ServerLevel level, T entity, double x, double y, double z) {
        // The position is set before adding, so the entity enters the level already at its
        // requested spot.
        entity.moveTo(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }
}
