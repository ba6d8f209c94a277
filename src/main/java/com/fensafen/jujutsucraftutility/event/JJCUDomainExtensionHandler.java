/*
 * Lengthens a player's active domain-expansion effect for a configured CE cost, then puts the
 * extension on a personal cooldown. handleDomainExtension checks, in order, the technique slots,
 * the cooldown, CE and whether the domain effect is active. CE is deducted and the cooldown set
 * only after all of these pass. The cooldown is stored as an absolute world-time expiry in
 * persistent NBT. Once per second onPlayerTick sends a one-time ready message for this cooldown
 * and for the Cursed Sense cooldown. Each uses a notified flag to avoid repeating the message.
 */
package com.fensafen.jujutsucraftutility.event;

import com.fensafen.jujutsucraftutility.utils.JJCUConfig;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCUDomainExtensionHandler {

    private static final ResourceLocation DOMAIN_EXPANSION_RL = new ResourceLocation("jujutsucraft", "domain_expansion");
    private static final String COOLDOWN_KEY = "jjcu_domain_ext_cooldown";
    private static final String NOTIFIED_KEY = "jjcu_domain_ext_notified";
    
    private static MobEffect DOMAIN_EXPANSION_EFFECT;

    /**
     * Cached lazily; it stays null if the effect is not registered, and that is treated as having
     * no domain.
     */
    private static void initEffects() {
        if (DOMAIN_EXPANSION_EFFECT == null) {
            DOMAIN_EXPANSION_EFFECT = ForgeRegistries.MOB_EFFECTS.getValue(DOMAIN_EXPANSION_RL);
        }
    }

    public static void handleDomainExtension(ServerPlayer player) {
        initEffects();

        LazyOptional<JujutsucraftModVariables.PlayerVariables> capability = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null);
        if (!capability.isPresent()) return; 

        JujutsucraftModVariables.PlayerVariables jjcVars = capability.orElseGet(JujutsucraftModVariables.PlayerVariables::new);

        // The sound plays before any check, so it also sounds when the request is refused.
        player.m_6330_(SoundEvents.f_12490_.m_203334_(), SoundSource.MASTER, 1.0f, 1.0f);

        // A value of -1 in either technique slot rejects the request.
        if (jjcVars.PlayerCurseTechnique == -1.0 || jjcVars.PlayerCurseTechnique2 == -1.0) {
            player.m_213846_(Component
                    .m_237113_("You don't have a Cursed Technique. You don't even have Cursed Energy. WHY are you pushing this button?")
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            return;
        }

        long currentTime = player.m_9236_().m_46467_();
        CompoundTag nbt = player.getPersistentData();
        // A missing key reads as 0, so a player who has never extended a domain is not on
        // cooldown.
        long cooldownExpiry = nbt.m_128454_(COOLDOWN_KEY);

        if (currentTime < cooldownExpiry) {
            // Example: 45 ticks left gives (45 + 19) / 20 = 3 seconds.
            long remainingTicks = cooldownExpiry - currentTime;
            // Round up to whole seconds
            long remainingSeconds = (remainingTicks + 19) / 20; 
            player.m_213846_(Component.m_237113_("Domain Extension is on cooldown for " + remainingSeconds + " seconds.").m_130940_(ChatFormatting.RED));
            return;
        }

        int cost = JJCUConfig.DOMAIN_EXTENSION_COST.get();
        if (jjcVars.PlayerCursePower < cost) {
            player.m_213846_(Component.m_237113_("Not enough Cursed Energy! (Requires " + cost + ")").m_130940_(ChatFormatting.RED));
            return;
        }

        // No CE has been spent yet when this refusal happens.
        if (DOMAIN_EXPANSION_EFFECT == null || !player.m_21023_(DOMAIN_EXPANSION_EFFECT)) {
            player.m_213846_(Component.m_237113_("You must have a Domain active to extend it!").m_130940_(ChatFormatting.RED));
            return;
        }

        MobEffectInstance activeDomain = player.m_21124_(DOMAIN_EXPANSION_EFFECT);
        if (activeDomain == null) return;
        
        int amplifier = activeDomain.m_19564_();
        int time;
        int personalCooldown;

        // Amplifier 1 marks an open barrier domain
        if (amplifier == 1) { 
            // Config times are in seconds and cooldowns are kept in seconds until stored; every
            // amplifier other than 1 uses the standard values.
            time = JJCUConfig.DOMAIN_EXTENSION_TIME_OPEN.get() * 20; 
            personalCooldown = JJCUConfig.DOMAIN_EXTENSION_COOLDOWN_OPEN.get(); 
        } else { 
            time = JJCUConfig.DOMAIN_EXTENSION_TIME.get() * 20; 
            personalCooldown = JJCUConfig.DOMAIN_EXTENSION_COOLDOWN.get(); 
        }

        // Example: 300 ticks remaining plus a 10-second config gives 300 + 200 = 500 ticks. The
        // amplifier and the ambient, visible and icon flags are copied from the current instance.
        int newDuration = activeDomain.m_19557_() + time;
        MobEffectInstance extendedDomain = new MobEffectInstance(DOMAIN_EXPANSION_EFFECT, newDuration, amplifier, activeDomain.m_19571_(), activeDomain.m_19572_(), activeDomain.m_19575_());
        
        player.m_7292_(extendedDomain);
        // The cost was already checked against the CE pool, so the max with 0 only guards the
        // lower bound.
        jjcVars.PlayerCursePower = Math.max(0, jjcVars.PlayerCursePower - cost);
        
        capability.ifPresent(vars -> {
            vars.PlayerCursePower = jjcVars.PlayerCursePower;
            vars.syncPlayerVariables(player);
        });

        // The cooldown is multiplied by 20L so the tick product is computed as a long. Clearing
        // the notified flag lets the tick handler announce readiness once more.
        nbt.m_128356_(COOLDOWN_KEY, currentTime + (personalCooldown * 20L));
        nbt.m_128379_(NOTIFIED_KEY, false);

        if (amplifier == 1) {
            player.m_213846_(Component.m_237113_("Open Barrier Domain Extended").m_130940_(ChatFormatting.LIGHT_PURPLE));
        } else {
            player.m_213846_(Component.m_237113_("Domain Extended!").m_130940_(ChatFormatting.AQUA));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side.isServer() && event.phase == TickEvent.Phase.END) {
            // Runs on every 20th tick of the player's age, once per second.
            if (event.player.f_19797_ % 20 != 0) return;

            if (event.player instanceof ServerPlayer player) {
                CompoundTag nbt = player.getPersistentData();
                
                // Skips players who have neither key, the usual case for those who have used
                // neither ability.
                if (!nbt.m_128441_(COOLDOWN_KEY) && !nbt.m_128441_("JJCU_SenseCooldown")) return;

                long currentTime = player.m_9236_().m_46467_();

                if (nbt.m_128441_(COOLDOWN_KEY)) {
                    long domainCooldownExpiry = nbt.m_128454_(COOLDOWN_KEY);
                    boolean domainAlreadyNotified = nbt.m_128471_(NOTIFIED_KEY);

                    // Requiring a positive expiry ignores unset values; the flag makes the message
                    // fire only once per cooldown.
                    if (domainCooldownExpiry > 0 && currentTime >= domainCooldownExpiry && !domainAlreadyNotified) {
                        player.m_213846_(Component.m_237113_("Your Domain Extension is ready!").m_130940_(ChatFormatting.GREEN));
                        nbt.m_128379_(NOTIFIED_KEY, true);
                    }
                }

                if (nbt.m_128441_("JJCU_SenseCooldown")) {
                    // Unlike the domain key, this key holds the last-use time, so elapsed time is
                    // compared with the required length.
                    long senseLastUsed = nbt.m_128454_("JJCU_SenseCooldown");
                    boolean senseAlreadyNotified = nbt.m_128471_("JJCU_SenseNotified");
                    
                    // Example: a 30-second config needs 600 ticks to pass since last use.
                    long requiredSenseTicks = JJCUConfig.CURSED_SENSE_COOLDOWN.get() * 20L;

                    // Once the notified flag is set, the message stays suppressed until something
                    // clears that flag.
                    if (currentTime - senseLastUsed >= requiredSenseTicks && !senseAlreadyNotified) {
                        player.m_213846_(Component.m_237113_("Cursed Sense ready!").m_130940_(ChatFormatting.GREEN));
                        nbt.m_128379_("JJCU_SenseNotified", true);
                    }
                }
            }
        }
    }
}
