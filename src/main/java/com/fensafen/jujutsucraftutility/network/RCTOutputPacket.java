/*
 * Sent from client to server with a single pressed or released flag. On the server the handler
 * queues work onto the main thread, finds the sending player, and passes the flag to
 * JJCURctOutputHandler.setEmitting.
 */
package com.fensafen.jujutsucraftutility.network;

import com.fensafen.jujutsucraftutility.event.JJCURctOutputHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class RCTOutputPacket {
    private final boolean isPressed;

    public RCTOutputPacket(boolean isPressed) {
        this.isPressed = isPressed;
    }

    public static void encode(RCTOutputPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.isPressed);
    }

    public static RCTOutputPacket decode(FriendlyByteBuf buf) {
        return new RCTOutputPacket(buf.readBoolean());
    }

    public static void handle(RCTOutputPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender(); // Gets the player who sent the packet
            // The sender is null when the packet did not come from a player connection, so nothing
            // is changed.
            if (player != null) {
                JJCURctOutputHandler.setEmitting(player, msg.isPressed);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
