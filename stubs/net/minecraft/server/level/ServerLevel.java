// Stand-in for Minecraft's ServerLevel: ticks its entities, counts time since rest, posts the tick and phantom events.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.stats.Stats;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerSpawnPhantomsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel(long seed, ResourceKey<Level> dimension) { super(seed, false, dimension); }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved() || entity.isPassenger()) continue;
            entity.tickCount++;
            entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
        // Minecraft counts this only while awake; here every player counts each tick.
        for (ServerPlayer player : players()) { player.getStats().increment(player, Stats.CUSTOM.get(Stats.TIME_SINCE_REST), 1); }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
        // Fixed here at every 1200 ticks; Minecraft's phantom spawner waits a random delay.
        if (gameTime % 1200L == 0L) {
            for (ServerPlayer player : players()) { if (!player.isSpectator()) NeoForge.EVENT_BUS.post(new PlayerSpawnPhantomsEvent(player)); }
        }
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) { if (entity instanceof ServerPlayer player && !player.isRemoved()) players.add(player); }
        return players;
    }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(getDifficulty()); }
    /**
     * Recorded, not sent; spread and speed are dropped.
     */
    public void sendParticles(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { particles.add(new SentParticles(type, x, y, z, count)); }
    public record SentParticles(SimpleParticleType type, double x, double y, double z, int count) { }
}
