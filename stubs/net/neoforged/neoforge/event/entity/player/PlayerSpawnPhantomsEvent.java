// Stand-in for NeoForge's PlayerSpawnPhantomsEvent: the phantom spawner's attempt for one player.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class PlayerSpawnPhantomsEvent extends Event {
    private final Player player;

    public PlayerSpawnPhantomsEvent(Player player) { this.player = player; }
    public Player getEntity() { return player; }
    /**
     * Sky check only; NeoForge also obeys the event's result.
     */
    public boolean shouldSpawnPhantoms(ServerLevel level, BlockPos pos) { return level.canSeeSky(pos); }
}
