/*
 * Opens a second channel, jjcu_channel, separate from JJCUNetwork's main channel. It registers two
 * packet types there with IDs taken from a counter.
 */
package com.fensafen.jujutsucraftutility.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class JJCUModNetworking {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("jujutsucraftutility", "jjcu_channel"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        registerPackets();
    }

    public static void registerPackets() {
        // IDs follow registration order (RCTOutputPacket gets 0, Cnt6SyncPacket gets 1), so both
        // sides must run this in the same order. RCTOutputPacket also has ID 2 on the main
        // channel.
        int id = 0;
        CHANNEL.registerMessage(id++, RCTOutputPacket.class,
                RCTOutputPacket::encode,
                RCTOutputPacket::decode,
                RCTOutputPacket::handle);

        CHANNEL.registerMessage(id++, Cnt6SyncPacket.class,
                Cnt6SyncPacket::encode,
                Cnt6SyncPacket::decode,
                Cnt6SyncPacket::handle);
    }
}
