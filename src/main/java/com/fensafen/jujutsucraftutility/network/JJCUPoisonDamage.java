/*
 * Deals damage to a server player whenever the player's f_19797_ is a multiple of 200. The damage
 * is a configured percentage of current health for each of two jujutsucraft effects the player
 * has, unless a technique value grants immunity to that effect. The effects are looked up from the
 * Forge registry once, on first use, and the whole feature is off when POISON_DAMAGE is false.
 */
package com.fensafen.jujutsucraftutility.network;

import com.fensafen.jujutsucraftutility.utils.JJCUConfig;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCUPoisonDamage {

    private static MobEffect cursedPoison = null;
    private static MobEffect deathPaintingBlood = null;
    private static boolean initialized = false;

    /**
     * The lookup runs only once. An effect that is not found stays null and is skipped on every
     * later run, because initialized is set either way.
     */
    private static void initializeEffects() {
        if (!initialized) {
            cursedPoison = ForgeRegistries.MOB_EFFECTS.getValue(
                    new ResourceLocation("jujutsucraft", "cursed_poison")
            );
            deathPaintingBlood = ForgeRegistries.MOB_EFFECTS.getValue(
                    new ResourceLocation("jujutsucraft", "death_painting_blood")
            );
            initialized = true;
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Damage is applied only in the END phase and only on the server side, so it lands once
        // per qualifying tick.
        if (event.phase != TickEvent.Phase.END || event.side.isClient()) {
            return;
        }

        if (!JJCUConfig.POISON_DAMAGE.get()) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (player.f_19797_ % 200 != 0) return;

        initializeEffects();

        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(jjcVars -> {

            double t1 = jjcVars.PlayerCurseTechnique;
            double t2 = jjcVars.PlayerCurseTechnique2;

            float totalPercentDamage = 0;

            if (cursedPoison != null && player.m_21023_(cursedPoison)) {
                // Either technique slot matching a listed value grants immunity. The two effects
                // share 1.0 and 21.0 and differ in 35.0 versus 10.0.
                boolean isImmuneToPoison = (t1 == 35.0 || t1 == 1.0 || t1 == 21.0) ||
                        (t2 == 35.0 || t2 == 1.0 || t2 == 21.0);

                if (!isImmuneToPoison) {
                    totalPercentDamage += JJCUConfig.CURSED_POISON_DAMAGE.get() / 100.0f;
                }
            }

            if (deathPaintingBlood != null && player.m_21023_(deathPaintingBlood)) {
                boolean isImmuneToBlood = (t1 == 10.0 || t1 == 21.0 || t1 == 1.0) ||
                        (t2 == 10.0 || t2 == 21.0 || t2 == 1.0);

                if (!isImmuneToBlood) {
                    totalPercentDamage += JJCUConfig.DEATH_PAINTING_DAMAGE.get() / 100.0f;
                }
            }

            // The percentages are added before multiplying. Example: with configs of 10 and 5,
            // both effects and 20 health, the damage is 20 × 0.15 = 3.0. Because it is a share of
            // current health, each hit shrinks as health falls.
            if (totalPercentDamage > 0) {
                float currentHealth = player.m_21223_();

                float totalDamage = currentHealth * totalPercentDamage;

                if (totalDamage > 0) {
                    player.m_6469_(player.m_269291_().m_269341_(), totalDamage);
                }
            }
        });
    }
}
