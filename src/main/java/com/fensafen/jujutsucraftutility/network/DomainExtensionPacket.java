/*
 * Runs the domain extension handler for the player who sent this empty message, at most once per
 * cooldown window per player. encode writes nothing and decode builds a fresh instance, so no data
 * crosses the wire. handle queues its work on the main thread and checks the shared timestamp map
 * before calling the handler.
 */
package com.fensafen.jujutsucraftutility.network;

import com.fensafen.jujutsucraftutility.event.JJCUDomainExtensionHandler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class DomainExtensionPacket {

    // Static cache stores user UUID -> Last Successful Execution Timestamp
    private static final Map<UUID, Long> LAST_EXECUTION_TIME = new ConcurrentHashMap<>();

    // Cooldown set to 250ms (1/4th of a second)
    private static final long COOLDOWN_MS = 250;

    public static void encode(DomainExtensionPacket msg, FriendlyByteBuf buf) {}

    public static DomainExtensionPacket decode(FriendlyByteBuf buf) {
        return new DomainExtensionPacket();
    }

    public static void handle(DomainExtensionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();

        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();

            if (player != null) {
                long currentTime = System.currentTimeMillis();
                // A player with no entry gets 0, so their first request passes.
                long lastTime = LAST_EXECUTION_TIME.getOrDefault(player.m_20148_(), 0L);

                // Only register and execute if the cooldown has elapsed
                if (currentTime - lastTime >= COOLDOWN_MS) {
                    // Only accepted requests update the timestamp, so ignored ones don't extend
                    // the wait: after an accepted request at 1000, one at 1200 is dropped and one
                    // at 1250 runs.
                    LAST_EXECUTION_TIME.put(player.m_20148_(), currentTime);
                    JJCUDomainExtensionHandler.handleDomainExtension(player);
                }
            }
        });

        // The packet is marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
