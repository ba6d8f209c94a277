// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl: a player's connection; only the local player's has a client.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    public final boolean hasClient;

    public ServerGamePacketListenerImpl(ServerPlayer player, boolean hasClient) {
        this.player = player;
        this.hasClient = hasClient;
    }
}
