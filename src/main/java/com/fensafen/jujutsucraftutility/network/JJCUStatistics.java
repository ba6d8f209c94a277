/*
 * Registers five custom player statistics during common setup. Each id is added to the built-in
 * custom stat registry with the id as both key and value. Each id is then given a default
 * formatter through the custom stat type, so the values display as plain numbers. Other code reads
 * the public ids to award these stats.
 */
package com.fensafen.jujutsucraftutility.network;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.StatFormatter;
import net.minecraft.stats.Stats;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Listens on the MOD bus, because FMLCommonSetupEvent is a mod lifecycle event that is not posted
 * on the main Forge bus.
 */
@Mod.EventBusSubscriber(modid = "jujutsucraftutility", bus = Mod.EventBusSubscriber.Bus.MOD)
public class JJCUStatistics {
    // Define the IDs for our custom stats
    public static final ResourceLocation PLAYER_FAME = new ResourceLocation("jujutsucraftutility", "player_fame");

    public static final ResourceLocation TECHNIQUE_USED = new ResourceLocation("jujutsucraftutility", "technique_used_number");
    public static final ResourceLocation DOMAINS_EXPANDED = new ResourceLocation("jujutsucraftutility", "domains_expanded");
    public static final ResourceLocation BLACK_FLASH_LANDED = new ResourceLocation("jujutsucraftutility", "black_flash_landed");
    public static final ResourceLocation FINGERS_EATEN = new ResourceLocation("jujutsucraftutility", "sukuna_fingers_eaten");

    @SubscribeEvent
    public static void init(final FMLCommonSetupEvent event) {
        // enqueueWork defers the registry writes to the main thread after parallel setup, because
        // vanilla registries are not meant to be written concurrently.
        event.enqueueWork(() -> {
            // Register them into Minecraft's global statistics dictionary
            Registry.m_122965_(BuiltInRegistries.f_256771_, PLAYER_FAME, PLAYER_FAME);
            Registry.m_122965_(BuiltInRegistries.f_256771_, TECHNIQUE_USED, TECHNIQUE_USED);
            Registry.m_122965_(BuiltInRegistries.f_256771_, DOMAINS_EXPANDED, DOMAINS_EXPANDED);
            Registry.m_122965_(BuiltInRegistries.f_256771_, BLACK_FLASH_LANDED, BLACK_FLASH_LANDED);
            Registry.m_122965_(BuiltInRegistries.f_256771_, FINGERS_EATEN, FINGERS_EATEN);

            // Tell Minecraft these are plain integer stats (not distances or items)
            Stats.f_12988_.m_12899_(PLAYER_FAME, StatFormatter.f_12873_);
            Stats.f_12988_.m_12899_(TECHNIQUE_USED, StatFormatter.f_12873_);
            Stats.f_12988_.m_12899_(DOMAINS_EXPANDED, StatFormatter.f_12873_);
            Stats.f_12988_.m_12899_(BLACK_FLASH_LANDED, StatFormatter.f_12873_);
            Stats.f_12988_.m_12899_(FINGERS_EATEN, StatFormatter.f_12873_);
        });
    }
}
