/*
 * Owns the main channel and registers nine packet types on it with fixed IDs during common setup.
 * It also offers helpers that send a packet to one player and forward glow timers to
 * ServerGlowManager. CursedSenseRequestPacket uses sendGlowToClient and addGlowTask to pair each
 * client glow with a server timer.
 */
package com.fensafen.jujutsucraftutility.network;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility", bus = Mod.EventBusSubscriber.Bus.MOD)
public class JJCUNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Client and server must both report version "1"; the equals checks reject any other value.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("jujutsucraftutility", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // Registration is queued to run on the main thread rather than on the parallel setup
        // thread.
        event.enqueueWork(() -> {

            // These IDs are the wire discriminators, so they must not change or repeat within this
            // channel. IDs 0 to 7 are consecutive and TestPacket sits at 99.
            CHANNEL.registerMessage(0, JJCUSoulSyncPacket.class,
                    JJCUSoulSyncPacket::encode, JJCUSoulSyncPacket::decode, JJCUSoulSyncPacket::handle);

            CHANNEL.registerMessage(1, CursedSenseRequestPacket.class,
                    CursedSenseRequestPacket::encode, CursedSenseRequestPacket::decode, CursedSenseRequestPacket::handle);

            CHANNEL.registerMessage(2, RCTOutputPacket.class,
                    RCTOutputPacket::encode, RCTOutputPacket::decode, RCTOutputPacket::handle);

            CHANNEL.registerMessage(3, DomainExtensionPacket.class,
                    DomainExtensionPacket::encode, DomainExtensionPacket::decode, DomainExtensionPacket::handle);

            CHANNEL.registerMessage(4, SyncGlowPacket.class,
                    SyncGlowPacket::encode, SyncGlowPacket::decode, SyncGlowPacket::handle);

            CHANNEL.registerMessage(5, BurnoutResetPacket.class,
                    BurnoutResetPacket::encode, BurnoutResetPacket::decode, BurnoutResetPacket::handle);

            CHANNEL.registerMessage(6, CursedEnergyMasteryPacket.class,
                    CursedEnergyMasteryPacket::encode, CursedEnergyMasteryPacket::decode, CursedEnergyMasteryPacket::handle);

            CHANNEL.registerMessage(7, HollowWickerBasketPacket.class,
                    HollowWickerBasketPacket::encode, HollowWickerBasketPacket::decode, HollowWickerBasketPacket::handle);

            CHANNEL.registerMessage(99, TestPacket.class,
                    TestPacket::encode, TestPacket::decode, TestPacket::handle);
        });
    }

    public static void sendToClient(ServerPlayer player, double currentSoul, double maxSoul) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new JJCUSoulSyncPacket(currentSoul, maxSoul));
    }

    /**
     * Generic, so any message type registered on CHANNEL can be sent to this one player.
     */
    public static <MSG> void sendGlowToClient(ServerPlayer player, MSG message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Delegates to ServerGlowManager; the two-argument overload below fixes the duration at 600
     * ticks.
     */
    public static void addGlowTask(ServerPlayer player, UUID targetUuid, int durationTicks) {
        ServerGlowManager.addGlowTask(player, targetUuid, durationTicks);
    }

    public static void addGlowTask(ServerPlayer player, UUID targetUuid) {
        addGlowTask(player, targetUuid, 600);
    }
}
