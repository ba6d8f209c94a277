/*
 * Handles a client's request to use Cursed Energy Sense on the server thread. The sender must have
 * the sense advancement, at least one technique that is not -1, and no active config cooldown. A
 * radius is then picked from the level of one effect, and qualifying living entities nearby are
 * made to glow for that player. Each glow sends a SyncGlowPacket through JJCUNetwork and registers
 * a timed server task there. Every rejection replies with a chat message and returns before the
 * cooldown is recorded.
 */
package com.fensafen.jujutsucraftutility.network;

import com.fensafen.jujutsucraftutility.utils.JJCUConfig;

import java.util.List;
import java.util.function.Supplier;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

public class CursedSenseRequestPacket {
    private static final ResourceLocation ADVANCEMENT_ID = new ResourceLocation("jujutsucraftutility", "sense");

    private static final ResourceLocation PERFECT_CE_CONTROL_ID = new ResourceLocation("jujutsucraftutility", "perfect_ce_control");

    public CursedSenseRequestPacket() {}

    public static void encode(CursedSenseRequestPacket msg, FriendlyByteBuf buf) {}

    public static CursedSenseRequestPacket decode(FriendlyByteBuf buf) {
        return new CursedSenseRequestPacket();
    }

    public static void handle(CursedSenseRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // The sound plays before any gate, so rejected requests still make it.
            player.m_6330_(SoundEvents.f_12490_.m_203334_(), SoundSource.MASTER, 1.0F, 1.0F);

            Advancement adv = player.m_20194_().m_129889_().m_136041_(ADVANCEMENT_ID);
            // A missing advancement definition and an unfinished advancement get the same refusal.
            if (adv != null) {
                boolean hasAdvancement = player.m_8960_().m_135996_(adv).m_8193_();
                if (!hasAdvancement) {
                    player.m_213846_(Component.m_237113_("§cYou have not unlocked Cursed Energy Sense!§r"));
                    return;
                }
            } else {
                player.m_213846_(Component.m_237113_("§cYou have not unlocked Cursed Energy Sense!§r"));
                return;
            }

            // If the capability is absent, a fresh PlayerVariables with its default values is read
            // instead.
            JujutsucraftModVariables.PlayerVariables jjcVars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .orElse(new JujutsucraftModVariables.PlayerVariables());

            double tec1 = jjcVars.PlayerCurseTechnique;
            double tec2 = jjcVars.PlayerCurseTechnique2;

            if (tec1 == -1.0 && tec2 == -1.0) {
                player.m_213846_(Component.m_237113_("§cYou were born without Cursed Energy, and lack the ability to sense it.§r"));
                return;
            }

            long currentTime = player.m_9236_().m_46467_();
            CompoundTag playerData = player.getPersistentData();

            if (playerData.m_128441_("JJCU_SenseCooldown")) {
                long lastUsed = playerData.m_128454_("JJCU_SenseCooldown");
                // The config value is read as seconds and the stored stamp is compared in ticks,
                // so the value is scaled by 20. Example: with a cooldown of 30 and 205 ticks
                // elapsed, 205 < 600, so 30 - 205/20 = 30 - 10 = 20s is shown. Integer division
                // rounds the shown wait up.
                if (currentTime - lastUsed < JJCUConfig.CURSED_SENSE_COOLDOWN.get() * 20L) {
                    long secondsLeft = JJCUConfig.CURSED_SENSE_COOLDOWN.get() - ((currentTime - lastUsed) / 20);
                    player.m_213846_(Component.m_237113_("§cCursed Sense is on cooldown for " + secondsLeft + "s.§r"));
                    return;
                }
            }

            MobEffectInstance strengthEffect = player.m_21124_(MobEffects.f_19600_);
            // The level is m_19564_() plus one, so 0 means the effect is absent.
            int strengthLevel = (strengthEffect != null) ? strengthEffect.m_19564_() + 1 : 0;

            double senseRadius;

            // There are three tiers. Below 10, the player still senses at radius 50 but gets two
            // effects for 100 ticks. From 10 to 31 the radius is 50, and above 31 it is 400.
            if (strengthLevel < 10) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 9, false, false));
                player.m_213846_(Component.m_237113_("§cYou are too weak! Your body strains...§r"));

                senseRadius = 50.0;

            } else if (strengthLevel <= 31) {

                senseRadius = 50.0;

                player.m_213846_(Component.m_237113_("§bCursed Energy Sense Activated§r"));

            } else {

                senseRadius = 400.0;
                player.m_213846_(Component.m_237113_("§dCalamity Sense activated.§r"));
            }

            // The cooldown is stored for every tier, including the strained one, and
            // JJCU_SenseNotified is reset to false alongside it.
            playerData.m_128356_("JJCU_SenseCooldown", currentTime);
            playerData.m_128379_("JJCU_SenseNotified", false);

            boolean playerHasPerfectControl = hasAdvancement(player, PERFECT_CE_CONTROL_ID);

            // Entity types tagged forge:no_curse_power are skipped before any other check.
            TagKey<EntityType<?>> NO_CURSE_POWER_TAG =
                    TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "no_curse_power"));

            // Candidates come from m_6443_ over the player's m_20191_ box after
            // m_82400_(senseRadius); the predicate leaves out the sender.
            List<LivingEntity> nearbyTargets = player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(senseRadius), (entity) -> entity != player);

            for (LivingEntity target : nearbyTargets) {

                EntityType<?> entityType = target.m_6095_();
                if (entityType.m_204039_(NO_CURSE_POWER_TAG)) {
                    continue;
                }

                if (target instanceof ServerPlayer targetPlayer) {

                    // A target with perfect_ce_control stays hidden unless the sensing player has
                    // it too. If both players have it, or neither does, the target can be shown.
                    boolean targetHasPerfectControl = hasAdvancement(targetPlayer, PERFECT_CE_CONTROL_ID);

                    if (targetHasPerfectControl && !playerHasPerfectControl) {
                        continue;
                    }

                    // A target player whose capability is missing, or whose two techniques are
                    // both -1, does not glow. Non-player entities that pass the tag check always
                    // do.
                    targetPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(targetVars -> {
                        double t1 = targetVars.PlayerCurseTechnique;
                        double t2 = targetVars.PlayerCurseTechnique2;

                        if (t1 == -1.0 && t2 == -1.0) return;

                        JJCUNetwork.sendGlowToClient(player, new SyncGlowPacket(target.m_20148_(), true));
                        // Calling addGlowTask without a duration uses JJCUNetwork's default of 600
                        // ticks.
                        JJCUNetwork.addGlowTask(player, target.m_20148_());
                    });

                } else {

                    JJCUNetwork.sendGlowToClient(player, new SyncGlowPacket(target.m_20148_(), true));
                    JJCUNetwork.addGlowTask(player, target.m_20148_());
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Returns false, instead of failing, when the advancement is not registered.
     */
    private static boolean hasAdvancement(ServerPlayer player, ResourceLocation advancementId) {
        Advancement adv = player.m_20194_().m_129889_().m_136041_(advancementId);
        if (adv == null) return false;
        return player.m_8960_().m_135996_(adv).m_8193_();
    }
}
