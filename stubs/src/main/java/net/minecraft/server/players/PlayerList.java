// Stand-in for Minecraft 1.20.1's PlayerList: the players of the server, their stats and advancements, login, logout and respawn.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerStatsCounter> stats = new HashMap<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(player -> player.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.m_36316_().getName().equals(name)).findFirst().orElse(null);
    }

    public void placeNewPlayer(ServerPlayer player, boolean hasClient) {
        player.f_8906_ = new ServerGamePacketListenerImpl(player, hasClient);
        players.add(player);
        server.overworld().addFreshEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_9236_().removeEntity(player);
        players.remove(player);
        player.disconnect();
    }

    // A new player with the same profile, connection, stats and advancements, and nothing else
    public ServerPlayer respawn(ServerPlayer old) {
        // Always goes into the overworld at no set position, unlike the game, which uses the
        // player's respawn point and dimension.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), old.m_36316_());
        player.permissionLevel = old.permissionLevel;
        player.f_8906_ = old.f_8906_;
        player.f_8906_.player = player;
        players.set(players.indexOf(old), player);
        server.overworld().addFreshEntity(player);
        // Always posted as a death, since the third argument is fixed to true.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    // getPlayerStats
    public ServerStatsCounter m_11239_(Player player) {
        // Stats live only in memory here and start empty, where the game loads them from the
        // world's stats files.
        return stats.computeIfAbsent(player.m_20148_(), uuid -> new ServerStatsCounter());
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        PlayerAdvancements progress = advancements.computeIfAbsent(player.m_20148_(), uuid -> new PlayerAdvancements(server));
        progress.player = player;
        return progress;
    }

    // broadcastSystemMessage
    public void m_240416_(Component message, boolean overlay) {
        // Only printed, with the overlay flag ignored, where the game sends the message to every
        // player's client.
        System.out.println("[all] " + message.getString());
    }
}
