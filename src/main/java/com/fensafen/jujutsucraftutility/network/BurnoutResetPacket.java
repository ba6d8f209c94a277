package com.fensafen.jujutsucraftutility.network;

import com.fensafen.jujutsucraftutility.event.BurnoutHandler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries no data; the client sends it to ask for a burnout reset, limited to one per player every
 * 500 ms.
 */
public class BurnoutResetPacket {

    // Static cache to store the server time of the last successful reset per player
    private static final Map<UUID, Long> LAST_RESET_TIME = new ConcurrentHashMap<>();

    // The cooldown in milliseconds.
    private static final long COOLDOWN_MS = 500;

    public static BurnoutResetPacket decode(FriendlyByteBuf buf) {
        return new BurnoutResetPacket();
    }

    /**
     * Writes nothing, so decode reads nothing; any added field needs a matching write and read.
     */
    public void encode(FriendlyByteBuf buf) {}

    public static void handle(BurnoutResetPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {

                // --- Server-Side Cooldown ---
                long currentTime = System.currentTimeMillis();
                // A player with no entry defaults to 0, so their first request always passes.
                long lastTime = LAST_RESET_TIME.getOrDefault(player.m_20148_(), 0L);

                // Only execute if enough time has passed since the last successful click
                if (currentTime - lastTime >= COOLDOWN_MS) {
                    // Recorded before execute runs, so the cooldown starts even if execute fails.
                    // For example, after a reset at 1000 ms, a request at 1400 is dropped and one
                    // at 1500 passes.
                    LAST_RESET_TIME.put(player.m_20148_(), currentTime);
                    BurnoutHandler.execute(player);
                }
                // If they are spamming too fast, we silently ignore the packet.
            }
        });
        // Set outside the queued task, which runs later on the server thread.
        context.setPacketHandled(true);
    }
}
