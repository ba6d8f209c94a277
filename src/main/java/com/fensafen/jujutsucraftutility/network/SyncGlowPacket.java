/*
 * Tells a client to add or remove one entity UUID from its glow list. It is encoded as the UUID
 * followed by a boolean. The handler queues work onto the main thread and, only on the client,
 * updates JJCUClientGlowHandler.glowList according to the flag.
 */
package com.fensafen.jujutsucraftutility.network;

import com.fensafen.jujutsucraftutility.client.JJCUClientGlowHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncGlowPacket {
    public final UUID targetUuid;
    public final boolean add; // true = add, false = remove

    public SyncGlowPacket(UUID uuid, boolean add) {
        this.targetUuid = uuid;
        this.add = add;
    }

    // Serialization
    public static void encode(SyncGlowPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.targetUuid);
        buf.writeBoolean(msg.add);
    }

    public static SyncGlowPacket decode(FriendlyByteBuf buf) {
        // Reads the UUID before the boolean, matching the order encode writes them.
        return new SyncGlowPacket(buf.m_130259_(), buf.readBoolean());    }

    public static void handle(SyncGlowPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor keeps the client glow handler class from loading on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleGlowSync(msg)));
        ctx.get().setPacketHandled(true);
    }

    // Inner class to keep client code separate
    private static class ClientPacketHandler {
        /**
         * Runs on the client main thread, so the list is changed on the same thread that renders.
         */
        public static void handleGlowSync(SyncGlowPacket msg) {
            if (msg.add) {
                JJCUClientGlowHandler.glowList.add(msg.targetUuid);
                System.out.println("DEBUG: Added to glow list: " + msg.targetUuid);
            } else {
                JJCUClientGlowHandler.glowList.remove(msg.targetUuid);
                System.out.println("DEBUG: Removed from glow list: " + msg.targetUuid);
            }
        }
    }
}
