/*
 * A message with no payload whose server-side handler checks that the sending player's UUID equals
 * one fixed constant and, if so, adds 1000 to that player's PlayerFame capability variable and
 * syncs it. Encode and decode write and read nothing, so the message only acts as a trigger.
 */
package com.fensafen.jujutsucraftutility.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class TestPacket {

    /**
     * Compared with the sender's UUID in handle; any other player's message is ignored without
     * effect.
     */
    private static final UUID DEV_UUID = UUID.fromString("00000000-0000-4000-8000-000000000000");

    // Empty constructor
    public TestPacket() {}

    // Encoder – no data to write
    public static void encode(TestPacket msg, FriendlyByteBuf buffer) {
        // nothing to encode
    }

    // Decoder – nothing to read
    public static TestPacket decode(FriendlyByteBuf buffer) {
        return new TestPacket();
    }

    // Handle – validate player and modify capability server-side
    public static void handle(TestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the lambda later on the main thread, so the setPacketHandled call below
        // runs first, before the capability is touched.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender is null when no player sent the message, so nothing happens.
            if (player == null) return;

            if (!player.m_20148_().equals(DEV_UUID)) return;

            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                  .ifPresent(vars -> {
                      vars.PlayerFame += 1000;
                      // Sync after the change so the client's copy of the variables gets the new
                      // fame value.
                      vars.syncPlayerVariables(player);
                  });
        });
        ctx.get().setPacketHandled(true);
    }
}
