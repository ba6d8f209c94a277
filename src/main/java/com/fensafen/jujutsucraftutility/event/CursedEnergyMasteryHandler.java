/*
 * Runs a timed ability for players holding the perfect cursed energy control advancement.
 * toggleOrActivate spends a quarter of max health, starts a five-minute cooldown, and grants deep
 * concentration for thirty seconds at amplifier 254. It also stores the player's Black Flash
 * landed statistic and an expiry tick in persistent NBT. Each server tick, onPlayerTick announces
 * once that the cooldown has lapsed, then ends the effect when that statistic rises above the
 * stored value or the expiry tick is reached.
 */
package com.fensafen.jujutsucraftutility.event;

import com.fensafen.jujutsucraftutility.network.JJCUStatistics;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class CursedEnergyMasteryHandler {
    /**
     * The cooldown key holds the tick of the last activation, and the notified flag limits the
     * ready message to once per cooldown.
     */
    private static final String NBT_MASTERY_ACTIVE = "jjcu_mastery_active";
    private static final String NBT_MASTERY_START_STAT = "jjcu_mastery_start_stat";
    private static final String NBT_MASTERY_EXPIRY_TICK = "jjcu_mastery_expiry_tick";
    private static final String NBT_MASTERY_COOLDOWN = "JJCU_MasteryCooldown";
    private static final String NBT_MASTERY_NOTIFIED = "JJCU_MasteryNotified";

    /**
     * At 20 ticks per second this is 6000 ticks of cooldown and 600 ticks of duration.
     */
    private static final long COOLDOWN_TICKS = 20 * 60 * 5;
    private static final int DURATION_TICKS = 20 * 30;
    private static final ResourceLocation ADVANCEMENT_RL = new ResourceLocation("jujutsucraftutility", "perfect_ce_control");
    private static final ResourceLocation DEEP_CONCENTRATION_ID = new ResourceLocation("jujutsucraft", "deep_concentration");

    private static final Style IGNITE_STYLE = Style.f_131099_.m_131148_(TextColor.m_131266_(0xCF5727)).m_131155_(true);

    public static void toggleOrActivate(ServerPlayer player) {
        if (!hasAdvancement(player, ADVANCEMENT_RL)) {
            player.m_213846_(Component.m_237113_("You attempt, but the sparks fizzle out before they amount to anything.").m_130940_(ChatFormatting.RED));
            return;
        }

        long currentTime = player.m_9236_().m_46467_();
        CompoundTag playerData = player.getPersistentData();

        // With no cooldown key the player has never activated, so no cooldown applies.
        if (playerData.m_128441_(NBT_MASTERY_COOLDOWN)) {
            long lastUsed = playerData.m_128454_(NBT_MASTERY_COOLDOWN);

            if (currentTime - lastUsed < COOLDOWN_TICKS) {
                // Example: used at tick 1000 and tried again at 4000, (6000 - 3000) / 20 gives 150
                // seconds left; integer division drops fractions.
                long secondsLeft = (COOLDOWN_TICKS - (currentTime - lastUsed)) / 20;
                player.m_213846_(Component.m_237113_("§cThe sparks refuse you. " + secondsLeft + "s left...§r"));
                return;
            }
        }

        float maxHealth = player.m_21233_();
        // With 20 max health the cost is 5, and activation is refused at 5 health or less, so the
        // cost cannot bring health to zero.
        float healthCost = maxHealth * 0.25F;

        if (player.m_21223_() <= healthCost) {
            player.m_213846_(Component.m_237113_("§4You lack the vitality to ignite the sparks.§r"));
            return;
        }

        player.m_6469_(player.m_269291_().m_269341_(), healthCost);

        SoundEvent breathSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.player.breath"));
        if (breathSound != null) {
            // On the server, the sound is broadcast to nearby players; otherwise it plays locally.
            if (!player.m_9236_().m_5776_()) {
                player.m_9236_().m_5594_(null, BlockPos.m_274561_(player.m_20185_(), player.m_20186_(), player.m_20189_()), breathSound, SoundSource.NEUTRAL, 2.0F, 1.0F);
            } else {
                player.m_9236_().m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), breathSound, SoundSource.NEUTRAL, 2.0F, 1.0F, false);
            }
        }

        player.m_213846_(Component.m_237113_("The Black Sparks have been ignited.").m_6270_(IGNITE_STYLE));

        // The cooldown starts now, and clearing the flag lets the tick handler announce the next
        // recharge.
        playerData.m_128356_(NBT_MASTERY_COOLDOWN, currentTime);
        playerData.m_128379_(NBT_MASTERY_NOTIFIED, false);

        Stat<ResourceLocation> bfStat = Stats.f_12988_.m_12902_(JJCUStatistics.BLACK_FLASH_LANDED);
        // This count is the baseline; any Black Flash landed after it ends the effect early.
        int currentBfStat = player.m_8951_().m_13015_(bfStat);
        playerData.m_128379_(NBT_MASTERY_ACTIVE, true);
        playerData.m_128405_(NBT_MASTERY_START_STAT, currentBfStat);
        playerData.m_128356_(NBT_MASTERY_EXPIRY_TICK, currentTime + DURATION_TICKS);

        applyDeepConcentration(player, DURATION_TICKS);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.side.isServer()) {

            if (!(event.player instanceof ServerPlayer player)) return;

            long currentTime = player.m_9236_().m_46467_();
            CompoundTag playerData = player.getPersistentData();

            // Checked on every tick, and the flag stops the message from repeating.
            if (playerData.m_128441_(NBT_MASTERY_COOLDOWN) && !playerData.m_128471_(NBT_MASTERY_NOTIFIED)) {
                long lastUsed = playerData.m_128454_(NBT_MASTERY_COOLDOWN);
                if (currentTime - lastUsed >= COOLDOWN_TICKS) {
                    player.m_213846_(Component.m_237113_("§o§6The sparks have been rekindled.§r"));
                    playerData.m_128379_(NBT_MASTERY_NOTIFIED, true);
                }
            }

            // The cooldown check comes before this return, so the recharge message still arrives
            // while the ability is inactive.
            if (!playerData.m_128471_(NBT_MASTERY_ACTIVE)) return;

            Stat<ResourceLocation> bfStat = Stats.f_12988_.m_12902_(JJCUStatistics.BLACK_FLASH_LANDED);
            int currentBfStat = player.m_8951_().m_13015_(bfStat);
            int startingBfStat = playerData.m_128451_(NBT_MASTERY_START_STAT);
            long expiryTick = playerData.m_128454_(NBT_MASTERY_EXPIRY_TICK);

            // A strict greater-than, so only a hit landed after activation ends the effect.
            if (currentBfStat > startingBfStat) {
                removeDeepConcentration(player);
                playerData.m_128379_(NBT_MASTERY_ACTIVE, false);
                return;
            }

            // The expiry is 600 ticks after activation, the same length as the effect, so this
            // also removes it if it was still present.
            if (currentTime >= expiryTick) {
                removeDeepConcentration(player);
                playerData.m_128379_(NBT_MASTERY_ACTIVE, false);
            }
        }
    }

    private static boolean hasAdvancement(ServerPlayer player, ResourceLocation advancementId) {
        Advancement adv = player.m_20194_().m_129889_().m_136041_(advancementId);
        return adv != null && player.m_8960_().m_135996_(adv).m_8193_();
    }

    private static void applyDeepConcentration(ServerPlayer player, int durationTicks) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(DEEP_CONCENTRATION_ID);
        if (effect != null) {
            // Amplifier 254, not ambient, no particles, icon shown.
            player.m_7292_(new MobEffectInstance(effect, durationTicks, 254, false, false, true));
        }
    }

    private static void removeDeepConcentration(ServerPlayer player) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(DEEP_CONCENTRATION_ID);
        // Removes the effect only if present, so ending after it has already run out does nothing.
        if (effect != null && player.m_21023_(effect)) {
            player.m_21195_(effect);
        }
    }
}
