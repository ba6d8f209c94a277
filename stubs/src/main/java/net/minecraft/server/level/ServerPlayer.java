// Stand-in for Minecraft 1.20.1's ServerPlayer: a player on the integrated server, with its connection, stats and advancements.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

/**
 * Respawns the player at once, unlike the game, where the server waits for the client to ask for a
 * respawn.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    // connection
    public ServerGamePacketListenerImpl f_8906_;
    public int permissionLevel;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerStatsCounter m_8951_() {
        return server.m_6846_().m_11239_(this);
    }

    public PlayerAdvancements m_8960_() {
        return server.m_6846_().getPlayerAdvancements(this);
    }

    // hasDisconnected
    public boolean m_9232_() {
        return disconnected;
    }

    public void disconnect() {
        disconnected = true;
        f_8906_ = null;
    }

    @Override
    public void m_213846_(Component message) {
        // Prints to standard output instead of sending the message to the player's client as the
        // game does.
        System.out.println("[" + m_36316_().getName() + "] " + message.getString());
    }

    // awardStat: adds 1
    public void m_36246_(Stat<?> stat) {
        m_8951_().m_6085_(this, stat, m_8951_().m_13015_(stat) + 1);
    }

    // die: the death message goes to everyone, then the player respawns at once
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        server.m_6846_().m_240416_(source.getLocalizedDeathMessage(this), false);
        server.m_6846_().respawn(this);
    }
}
