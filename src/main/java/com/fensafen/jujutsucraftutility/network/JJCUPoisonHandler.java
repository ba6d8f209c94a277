/*
 * Adds fatigue on the server to players who carry poison-type effects, unless their technique
 * values grant immunity. Once every 40 ticks, while the POISON_FATIGUE config is on, it looks up
 * three effects from the registry and caches them in static fields that all players share. It
 * reads the two technique slots from the player capability and sums the configured ticks for each
 * effect that applies. It then reapplies fatigue with that sum added to whatever fatigue time
 * remains.
 */
package com.fensafen.jujutsucraftutility.network;

import com.fensafen.jujutsucraftutility.utils.JJCUConfig;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCUPoisonHandler {

    private static MobEffect cursedPoison = null;
    private static MobEffect deathPaintingBlood = null;
    private static MobEffect fatigueEffect = null;
    /**
     * Set after the first lookup whatever it found, so the registry is queried only once and the
     * cached values are reused for every player.
     */
    private static boolean initialized = false;

    private static void initializeEffects() {
        if (!initialized) {
            cursedPoison = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft", "cursed_poison"));
            deathPaintingBlood = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft", "death_painting_blood"));
            fatigueEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft", "fatigue"));
            initialized = true;
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the logical server runs, so each player is handled once per tick
        // and never on the client.
        if (event.phase != TickEvent.Phase.END || event.side.isClient()) return;

        if (!JJCUConfig.POISON_FATIGUE.get()) return;

        if (event.player instanceof ServerPlayer player) {
            // For example, ticks 80 and 120 run, while ticks 81 to 119 are skipped; the registry
            // lookup is also deferred to here, after the registries are filled.
            if (player.f_19797_ % 40 == 0) { // Runs every 2 seconds (40 ticks)
                initializeEffects();
                // Without the fatigue effect there is nothing to apply, so poison checks are
                // skipped entirely.
                if (fatigueEffect == null) return;

                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .ifPresent(jjcVars -> {
                        // Either slot matching an immunity value is enough; both slots are checked
                        // in every test below.
                        double t1 = jjcVars.PlayerCurseTechnique;
                        double t2 = jjcVars.PlayerCurseTechnique2;

                        // Check for global vanilla poisons once
                        boolean isVanillaImmune = t1 == 21 || t1 == 1 || t2 == 21 || t2 == 1;
                        // Sums over all matching effects; for example, cursed poison with a config
                        // of 20 plus vanilla poison with a config of 10 gives 30.
                        int ticksToAdd = 0;

                        // --- SPECIFIC JJC POISONS ---
                        if (cursedPoison != null && player.m_21023_(cursedPoison)) {
                            // The cursed poison immunity set is the vanilla set plus 35.
                            boolean isImmune = (t1 == 21 || t1 == 35 || t1 == 1 || t2 == 21 || t2 == 35 || t2 == 1);
                            if (!isImmune) {
                                ticksToAdd += JJCUConfig.CURSED_POISON_FATIGUE.get();
                            }
                        }

                        if (deathPaintingBlood != null && player.m_21023_(deathPaintingBlood)) {
                            // The death painting immunity set is the vanilla set plus 10.
                            boolean isImmune = (t1 == 21 || t1 == 1 || t1 == 10 || t2 == 21 || t2 == 1 || t2 == 10);
                            if (!isImmune) {
                                ticksToAdd += JJCUConfig.DEATH_PAINTING_FATIGUE.get();
                            }
                        }

                        // --- VANILLA POISONS ---
                        // Poison (immune with technique 21 or 1)
                        if (player.m_21023_(MobEffects.f_19614_) && !isVanillaImmune) {
                            ticksToAdd += JJCUConfig.VANILLA_POISON_FATIGUE.get();
                        }

                        // Wither (immune with technique 21 or 1)
                        if (player.m_21023_(MobEffects.f_19615_) && !isVanillaImmune) {
                            ticksToAdd += JJCUConfig.VANILLA_WITHER_FATIGUE.get();
                        }

                        // --- APPLY FATIGUE ---
                        if (ticksToAdd > 0) {
                            int existingDuration = 0;
                            if (player.m_21023_(fatigueEffect)) {
                                MobEffectInstance activeInstance = player.m_21124_(fatigueEffect);
                                if (activeInstance != null) {
                                    // Remaining duration of the current fatigue; it stays 0 when
                                    // the player has none.
                                    existingDuration = activeInstance.m_19557_();
                                }
                            }

                            // Between two passes 40 ticks elapse, so with existing 100 and
                            // ticksToAdd 30 fatigue becomes 130 now and is about 120 at the next
                            // pass; it only grows over time when ticksToAdd exceeds 40.
                            int totalDuration = existingDuration + ticksToAdd;

                            // Extend the existing fatigue by the added ticks
                            player.m_7292_(new MobEffectInstance(fatigueEffect, totalDuration, 0, false, true));
                        }
                    });
            }
        }
    }

}
