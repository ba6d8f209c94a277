/*
 * Sends a single boolean, isKeyDown, from client to server. On the server thread it is passed with
 * the sending player to HollowWickerBasketHandler.handleKeyState.
 */
package com.fensafen.jujutsucraftutility.network;

import com.fensafen.jujutsucraftutility.event.HollowWickerBasketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class HollowWickerBasketPacket {

    private final boolean isKeyDown;

    public HollowWickerBasketPacket(boolean isKeyDown) {
        this.isKeyDown = isKeyDown;
    }

    public static void encode(HollowWickerBasketPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.isKeyDown);
    }

    public static HollowWickerBasketPacket decode(FriendlyByteBuf buf) {
        return new HollowWickerBasketPacket(buf.readBoolean());
    }

    public static void handle(HollowWickerBasketPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // getSender is null when the packet is received on the client, so the handler is
            // skipped in that case.
            ServerPlayer player = context.getSender();
            if (player != null) {
                HollowWickerBasketHandler.handleKeyState(player, msg.isKeyDown);
            }
        });
        context.setPacketHandled(true);
    }
}
