/*
 * Carries the current and maximum soul values from the server to a client. The handler queues work
 * onto the main thread and, only on the client side, writes both values into static fields of
 * JJCUSoulHudOverlay for the HUD to read.
 */
package com.fensafen.jujutsucraftutility.network;

import com.fensafen.jujutsucraftutility.client.JJCUSoulHudOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class JJCUSoulSyncPacket {
    private final double currentSoul;
    private final double maxSoul;

    public JJCUSoulSyncPacket(double currentSoul, double maxSoul) {
        this.currentSoul = currentSoul;
        this.maxSoul = maxSoul;
    }

    public static void encode(JJCUSoulSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.currentSoul);
        buf.writeDouble(msg.maxSoul);
    }

    public static JJCUSoulSyncPacket decode(FriendlyByteBuf buf) {
        // Reads in the same order encode writes: current first, then max.
        return new JJCUSoulSyncPacket(buf.readDouble(), buf.readDouble());
    }

    public static void handle(JJCUSoulSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // DistExecutor keeps the client-only overlay class from being loaded on a dedicated
            // server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handleClient(msg));
        });
        context.setPacketHandled(true);
    }

    private static void handleClient(JJCUSoulSyncPacket msg) {
        // Updates the static client-side values in JJCUSoulHudOverlay
        JJCUSoulHudOverlay.clientCurrentSoul = msg.currentSoul;
        JJCUSoulHudOverlay.clientMaxSoul = msg.maxSoul;
    }
}
