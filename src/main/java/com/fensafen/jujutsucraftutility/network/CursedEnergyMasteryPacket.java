/*
 * Handles a payload-free client-to-server request that calls
 * CursedEnergyMasteryHandler.toggleOrActivate for the sender. Requests are rate-limited per player
 * UUID to one accepted call per 500 ms of wall-clock time.
 */
package com.fensafen.jujutsucraftutility.network;

import com.fensafen.jujutsucraftutility.event.CursedEnergyMasteryHandler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class CursedEnergyMasteryPacket {

    /**
     * A ConcurrentHashMap mapping each player UUID to the System.currentTimeMillis value of that
     * player's last accepted request.
     */
    private static final Map<UUID, Long> LAST_EXECUTION_TIME = new ConcurrentHashMap<>();
    private static final long COOLDOWN_MS = 500;

    public CursedEnergyMasteryPacket() {
    }

    public static CursedEnergyMasteryPacket decode(FriendlyByteBuf buf) {
        return new CursedEnergyMasteryPacket();
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public static void handle(CursedEnergyMasteryPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                long currentTime = System.currentTimeMillis();
                long lastTime = LAST_EXECUTION_TIME.getOrDefault(player.m_20148_(), 0L);

                // Example: after a request is accepted at 1000 ms, one at 1400 is dropped silently
                // (400 < 500) and one at 1500 runs. A player's first request compares against 0
                // and passes.
                if (currentTime - lastTime >= COOLDOWN_MS) {
                    LAST_EXECUTION_TIME.put(player.m_20148_(), currentTime);
                    CursedEnergyMasteryHandler.toggleOrActivate(player);
                }
            }
        });
        context.setPacketHandled(true);
    }
}
