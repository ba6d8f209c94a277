/*
 * Lets a player project the reverse cursed technique effect onto nearby living entities.
 * setEmitting toggles a per-UUID flag in ACTIVE_EMITTERS; switching on refuses players marked as
 * curses and those whose output advancement check fails. Logging out removes the entry. On each
 * server end-tick, an emitting player with curse power above zero gives every valid target in
 * range a short RCT effect, then gains fatigue and loses curse power per target. Once a second the
 * advancement is checked: locked players under the RCT effect roll 1 in 5000 for the unlock
 * criterion and do not emit on that tick.
 */
package com.fensafen.jujutsucraftutility.event;

import com.fensafen.jujutsucraftutility.utils.JJCUConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCURctOutputHandler {

    private static MobEffect rctEffect = null;
    private static MobEffect fatigueEffect = null;
    private static final Random RANDOM = new Random();

    /**
     * Shared by all players; a missing entry counts as not emitting.
     */
    private static final HashMap<UUID, Boolean> ACTIVE_EMITTERS = new HashMap<>();

    private static final ResourceLocation ADVANCEMENT_ID = new ResourceLocation("jujutsucraftutility", "output");
    private static final TagKey<EntityType<?>> NOT_LIVING_TAG = TagKey.m_203882_(
            Registries.f_256939_,
            new ResourceLocation("forge", "not_living")

    );

    /**
     * Turning off always just stores false; turning on when already on does nothing.
     */
    public static void setEmitting(ServerPlayer player, boolean emitting) {
        if (!emitting) {
            ACTIVE_EMITTERS.put(player.m_20148_(), false);
            return;
        }

        // If isn't already on: Play sound, set on, and run requirements check
        if (!ACTIVE_EMITTERS.getOrDefault(player.m_20148_(), false)) {
            player.m_6330_(SoundEvents.f_12490_.m_203334_(), SoundSource.MASTER, 1.0f, 1.0f);
            // The flag is set before the checks, and each failing check resets it to false after
            // the sound has already played.
            ACTIVE_EMITTERS.put(player.m_20148_(), true);

            CompoundTag nbt = player.getPersistentData();
            boolean isCurse = nbt.m_128471_("CursedSpirit");

            // CursedSpirit is read both at the top level and inside a nested ForgeData compound.
            if (!isCurse && nbt.m_128441_("ForgeData")) {
                isCurse = nbt.m_128469_("ForgeData").m_128471_("CursedSpirit");
            }

            if (isCurse) {
                ACTIVE_EMITTERS.put(player.m_20148_(), false);
                player.m_213846_(Component.m_237113_("Curses cannot output Reverse Cursed Technique!"));
                return;
            }

            var adv = player.m_20194_().m_129889_().m_136041_(ADVANCEMENT_ID);
            // The flag stays true only when the advancement exists and its progress check passes.
            if (adv != null && player.m_8960_().m_135996_(adv).m_8193_()) {
                return;
            }

            ACTIVE_EMITTERS.put(player.m_20148_(), false);
            player.m_213846_(Component.m_237113_("You haven't mastered RCT Output yet."));
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Drops the entry so a player who logs back in starts with emission off.
            ACTIVE_EMITTERS.remove(event.getEntity().m_20148_());
        }
    }

    private static void initializeEffects() {
        if (rctEffect == null) {
            rctEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft", "reverse_cursed_technique"));
        }
        if (fatigueEffect == null) {
            fatigueEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft", "fatigue"));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!event.side.isServer() || event.phase != TickEvent.Phase.END) return;

        ServerPlayer player = (ServerPlayer) event.player;

        initializeEffects();
        // Without the registered RCT effect nothing runs, including the unlock roll.
        if (rctEffect == null) return;

        // The unlock check and client sync happen once per 20 ticks, while emission runs every
        // tick.
        boolean isThrottledTick = (player.f_19797_ % 20 == 0);

        // LOCKED: Check for unlock
        if (isThrottledTick) {
            Advancement adv = player.m_20194_().m_129889_().m_136041_(ADVANCEMENT_ID);
            boolean hasUnlocked = (adv != null && player.m_8960_().m_135996_(adv).m_8193_());

            if (!hasUnlocked) {
                if (player.m_21023_(rctEffect) && RANDOM.nextInt(5000) == 0) {
                    if (adv != null) {
                        player.m_8960_().m_135988_(adv, "rct_output_trigger");
                    }
                }
                // Locked players are only stopped here on throttled ticks.
                return;
            }
        }

        // Not active
        if (!ACTIVE_EMITTERS.getOrDefault(player.m_20148_(), false)) return;

        LazyOptional<JujutsucraftModVariables.PlayerVariables> capability = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null);
        if (!capability.isPresent()) return;

        JujutsucraftModVariables.PlayerVariables jjcVars = capability.orElseGet(JujutsucraftModVariables.PlayerVariables::new);
        if (jjcVars.PlayerCursePower <= 0.0) return;

        // Scan Area
        double range = JJCUConfig.RCT_OUTPUT_RANGE.get();
        // With range 5, the player's bounding box is grown by 5 blocks on every side.
        AABB scanArea = player.m_20191_().m_82400_(range);

        List<LivingEntity> nearbyLiving = player.m_9236_().m_45976_(LivingEntity.class, scanArea);
        int validTargetCount = 0;

        for (LivingEntity livingTarget : nearbyLiving) {
            // Skips the emitter itself and entity types in the forge:not_living tag.
            if (livingTarget != player && !livingTarget.m_6095_().m_204039_(NOT_LIVING_TAG)) {
                validTargetCount++;
                // A 2-tick effect at amplifier 1, refreshed each tick, so it lasts only while
                // emission continues.
                livingTarget.m_7292_(new MobEffectInstance(rctEffect, 2, 1, false, false));
            }
        }

        // Effects
        if (validTargetCount > 0) {
            int configuredFatiguePerTarget = JJCUConfig.RCT_OUTPUT_FATIGUE.get();
            if (fatigueEffect != null && configuredFatiguePerTarget > 0) {
                // For example, 3 targets at a configured 10 add 30 ticks to the remaining fatigue
                // duration.
                int fatigueToAdd = validTargetCount * configuredFatiguePerTarget;
                MobEffectInstance existingFatigue = player.m_21124_(fatigueEffect);
                int currentFatigueDuration = (existingFatigue != null) ? existingFatigue.m_19557_() : 0;
                // The new instance carries the summed duration at amplifier 0.
                player.m_7292_(new MobEffectInstance(fatigueEffect, currentFatigueDuration + fatigueToAdd, 0, false, false, true));
            }

            double perTargetCost = JJCUConfig.RCT_OUTPUT_COST.get();
            double totalDrain = validTargetCount * perTargetCost;

            // For example, power 50, cost 2 and 3 targets leave 44; power never drops below 0, and
            // at 0 the earlier check stops emission.
            jjcVars.PlayerCursePower = Math.max(0.0, jjcVars.PlayerCursePower - totalDrain);

            // The drain lands on the capability every tick, but clients are synced only once a
            // second.
            if (isThrottledTick) {
                capability.ifPresent(vars -> {
                    vars.PlayerCursePower = jjcVars.PlayerCursePower;
                    vars.syncPlayerVariables(player);
                });
            }
        }
    }
}
