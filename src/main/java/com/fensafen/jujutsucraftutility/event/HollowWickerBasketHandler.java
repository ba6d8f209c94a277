/*
 * Lets a server player raise a simple-domain effect by holding a key, or by toggling it while
 * wearing a particular chestplate, with cursed energy (CE) paid to start it and again every second
 * it runs. handleKeyState takes each key report and picks the mode from the chest slot. In toggle
 * mode each key-down flips a stored flag. In hold mode it compares the key state with the stored
 * held flag to find press and release edges. onPlayerTick then keeps the effects refreshed,
 * charges 30 CE every 20 ticks, drops the state when CE runs out and spawns a particle every other
 * tick. The three persistent NBT keys are the only state shared between key handling and ticking.
 */
package com.fensafen.jujutsucraftutility.event;

import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class HollowWickerBasketHandler {

    private static final String NBT_HWB_HELD = "jjcu_hwb_held";
    private static final String NBT_HWB_TOGGLED = "jjcu_hwb_toggled";
    private static final String NBT_HWB_HOLD_TICKS = "jjcu_hwb_hold_ticks";

    private static final ResourceLocation ADVANCEMENT_RL = new ResourceLocation("jujutsucraftutility", "hollow_wicker_basket");
    private static final ResourceLocation SIMPLE_DOMAIN_RL = new ResourceLocation("jujutsucraft", "simple_domain");
    private static final ResourceLocation COMBAT_COOLDOWN_RL = new ResourceLocation("jujutsucraft", "cooldown_time_combat");
    private static final ResourceLocation SUKUNA_CHESTPLATE_RL = new ResourceLocation("jujutsucraft", "sukuna_body_chestplate");

    /**
     * Cached registry lookups. They stay null until initEffects runs and remain null if the effect
     * is not registered, in which case applyEffect and removeEffect do nothing.
     */
    private static MobEffect SIMPLE_DOMAIN_EFFECT;
    private static MobEffect COMBAT_COOLDOWN_EFFECT;

    /**
     * The lookup is lazy and repeats on each call for as long as a field is still null.
     */
    private static void initEffects() {
        if (SIMPLE_DOMAIN_EFFECT == null) {
            SIMPLE_DOMAIN_EFFECT = ForgeRegistries.MOB_EFFECTS.getValue(SIMPLE_DOMAIN_RL);
        }
        if (COMBAT_COOLDOWN_EFFECT == null) {
            COMBAT_COOLDOWN_EFFECT = ForgeRegistries.MOB_EFFECTS.getValue(COMBAT_COOLDOWN_RL);
        }
    }

    public static void handleKeyState(ServerPlayer player, boolean isKeyDown) {
        initEffects();
        CompoundTag nbt = player.getPersistentData();
        boolean isSukuna = isWearingSukunaChestplate(player);

        if (isSukuna) {
            // A hold begun before the chestplate went on ends here too
            nbt.m_128379_(NBT_HWB_HELD, false);
            if (isKeyDown) {
                if (!hasAdvancement(player, ADVANCEMENT_RL)) {
                    player.m_213846_(Component.m_237113_("Haven't mastered it yet.").m_130940_(ChatFormatting.WHITE));
                    return;
                }
                player.m_6330_(SoundEvents.f_12490_.m_203334_(), SoundSource.MASTER, 1.0f, 1.0f);
                
                // A missing key reads as false, so the first press always activates.
                boolean currentlyToggled = nbt.m_128471_(NBT_HWB_TOGGLED);
                boolean newToggleState = !currentlyToggled;

                if (newToggleState) {
                    // The 200 CE is paid before anything else is set, so a failed payment leaves
                    // the toggle off.
                    if (!deductCE(player, 200)) {
                        player.m_213846_(Component.m_237113_("Not enough Cursed Energy to activate Hollow Wicker Basket! (Requires 200 CE)").m_130940_(ChatFormatting.RED));
                        return;
                    }
                    // Grants 200 ticks at once; from then on the tick handler reapplies the effect
                    // with 40 ticks each tick.
                    applySimpleDomain(player, 200);
                    nbt.m_128379_(NBT_HWB_TOGGLED, true);
                    player.m_213846_(Component.m_237113_("Hollow Wicker Basket Activated [Toggled]").m_130940_(ChatFormatting.GOLD));
                } else {
                    nbt.m_128379_(NBT_HWB_TOGGLED, false);
                    removeEffect(player, SIMPLE_DOMAIN_EFFECT);
                    player.m_21195_(MobEffects.f_19613_);
                    player.m_213846_(Component.m_237113_("Hollow Wicker Basket Deactivated").m_130940_(ChatFormatting.GRAY));
                }
            }
        } else {
            boolean wasHeld = nbt.m_128471_(NBT_HWB_HELD);
            // The new key state is stored before the checks so that a rising edge is seen only
            // once. A repeated key-down while held therefore costs nothing, and the failure paths
            // below reset the flag so the next press tries again.
            nbt.m_128379_(NBT_HWB_HELD, isKeyDown);

            if (isKeyDown && !wasHeld) {
                if (!hasAdvancement(player, ADVANCEMENT_RL)) {
                    player.m_213846_(Component.m_237113_("Haven't mastered it yet.").m_130940_(ChatFormatting.WHITE));
                    nbt.m_128379_(NBT_HWB_HELD, false);
                    return;
                }
                player.m_6330_(SoundEvents.f_12490_.m_203334_(), SoundSource.MASTER, 1.0f, 1.0f);
                if (!deductCE(player, 200)) {
                    player.m_213846_(Component.m_237113_("Not enough Cursed Energy to activate Hollow Wicker Basket! (Requires 200 CE)").m_130940_(ChatFormatting.RED));
                    nbt.m_128379_(NBT_HWB_HELD, false);
                    return;
                }
                applySimpleDomain(player, 200);
                // Resets the counter so the first periodic charge lands on the 20th held tick
                // after activation.
                nbt.m_128405_(NBT_HWB_HOLD_TICKS, 0);
                player.m_213846_(Component.m_237113_("Hollow Wicker Basket Activated").m_130940_(ChatFormatting.YELLOW));
            } else if (!isKeyDown && wasHeld) {
                removeEffect(player, COMBAT_COOLDOWN_EFFECT);
                removeEffect(player, SIMPLE_DOMAIN_EFFECT);
                nbt.m_128405_(NBT_HWB_HOLD_TICKS, 0);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick, at its end, and only on the server.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side.isClient()) return;

        if (event.player instanceof ServerPlayer player) {
            CompoundTag nbt = player.getPersistentData();
            boolean isSukuna = isWearingSukunaChestplate(player);
            boolean wasToggled = nbt.m_128471_(NBT_HWB_TOGGLED);

            // The toggled mode only lasts while the chestplate is worn
            if (wasToggled && !isSukuna) {
                nbt.m_128379_(NBT_HWB_TOGGLED, false);
                removeEffect(player, SIMPLE_DOMAIN_EFFECT);
                player.m_21195_(MobEffects.f_19613_);
                return;
            }

            // Toggle mode keys its work to the player's age in ticks, while hold mode uses its own
            // counter in NBT.
            if (isSukuna && wasToggled) {
                processSukunaTick(player, nbt);
                // Age parity gives one particle every second tick.
                if (player.f_19797_ % 2 == 0) {
                    spawnHWBParticle(player);
                }
            } else if (!isSukuna && nbt.m_128471_(NBT_HWB_HELD)) {
                processStandardHoldTick(player, nbt);
                if (player.f_19797_ % 2 == 0) {
                    spawnHWBParticle(player);
                }
            }
        }
    }

    /**
     * Charges 30 CE whenever the player's age is a multiple of 20, so the first charge can come 0
     * to 19 ticks after the toggle. Every other tick only refreshes both effects for 40 ticks; the
     * second effect uses amplifier 4, with no particles but with its icon shown.
     */
    private static void processSukunaTick(ServerPlayer player, CompoundTag nbt) {
        if (player.f_19797_ % 20 == 0) {
            if (!deductCE(player, 30)) {
                nbt.m_128379_(NBT_HWB_TOGGLED, false);
                removeEffect(player, SIMPLE_DOMAIN_EFFECT);
                player.m_21195_(MobEffects.f_19613_);
                player.m_213846_(Component.m_237113_("Your Cursed Energy ran out, collapsing Hollow Wicker Basket!").m_130940_(ChatFormatting.RED));
                return;
            }
        }
        applySimpleDomain(player, 40);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 4, false, false, true));
    }

    private static void processStandardHoldTick(ServerPlayer player, CompoundTag nbt) {
        initEffects();
        // The counter is increased before the check. After activation sets it to 0, tick 20 stores
        // 20 and charges, then tick 40, and so on.
        int holdTicks = nbt.m_128451_(NBT_HWB_HOLD_TICKS) + 1;
        nbt.m_128405_(NBT_HWB_HOLD_TICKS, holdTicks);

        // The cooldown effect is refreshed for 20 ticks at amplifier 2 on every held tick, so it
        // lasts while the key is held and is removed on release.
        applyEffect(player, COMBAT_COOLDOWN_EFFECT, 20, 2);

        if (holdTicks % 20 == 0) {
            if (!deductCE(player, 30)) {
                nbt.m_128379_(NBT_HWB_HELD, false);
                removeEffect(player, COMBAT_COOLDOWN_EFFECT);
                player.m_213846_(Component.m_237113_("Your Cursed Energy ran out, collapsing Hollow Wicker Basket!").m_130940_(ChatFormatting.RED));
                return;
            }
        }
        applySimpleDomain(player, 40);
    }

    private static void spawnHWBParticle(ServerPlayer player) {
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // Adding 90 degrees turns the yaw so that cos and sin give the horizontal offset.
            // Multiplying by cos(pitch) shortens it when looking up or down: at pitch 0 with width
            // 0.6 the particle sits 1.6 blocks away horizontally.
            double yaw = Math.toRadians(player.m_146908_() + 90);
            double pitch = Math.toRadians(player.m_146909_());
            
            // Position the particle just behind the player at mid-body height
            double xPos = player.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * (-1 - player.m_20205_());
            double yPos = player.m_20186_() + player.m_20206_() * 0.5;
            double zPos = player.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * (-1 - player.m_20205_());
            
            SimpleParticleType particle = JujutsucraftModParticleTypes.PARTICLE_HOLLOW_WICKER_BASKET.get();
            serverLevel.m_8767_(particle, xPos, yPos, zPos, 0, 0, 0, 0, 0.0);
        }
    }

    /**
     * An advancement that can't be found counts as not earned.
     */
    private static boolean hasAdvancement(ServerPlayer player, ResourceLocation advancementId) {
        Advancement adv = player.m_20194_().m_129889_().m_136041_(advancementId);
        return adv != null && player.m_8960_().m_135996_(adv).m_8193_();
    }

    /**
     * An empty chest slot is false; otherwise the item's registry id must match the chestplate id
     * exactly.
     */
    private static boolean isWearingSukunaChestplate(ServerPlayer player) {
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        return !chest.m_41619_() && SUKUNA_CHESTPLATE_RL.equals(ForgeRegistries.ITEMS.getKey(chest.m_41720_()));
    }

    /**
     * All or nothing: CE is taken only if the full amount is present, and false is returned when
     * the capability is absent. Because isPresent was checked first, orElseGet returns the live
     * instance. The new value is written back and synced to the client.
     */
    private static boolean deductCE(ServerPlayer player, double amount) {
        LazyOptional<JujutsucraftModVariables.PlayerVariables> capability = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null);
        if (capability.isPresent()) {
            JujutsucraftModVariables.PlayerVariables jjcVars = capability.orElseGet(JujutsucraftModVariables.PlayerVariables::new);
            if (jjcVars.PlayerCursePower >= amount) {
                jjcVars.PlayerCursePower -= amount;
                capability.ifPresent(vars -> {
                    vars.PlayerCursePower = jjcVars.PlayerCursePower;
                    vars.syncPlayerVariables(player);
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Always uses amplifier 0.
     */
    private static void applySimpleDomain(ServerPlayer player, int durationTicks) {
        initEffects();
        applyEffect(player, SIMPLE_DOMAIN_EFFECT, durationTicks, 0);
    }

    private static void applyEffect(ServerPlayer player, MobEffect effect, int duration, int amplifier) {
        if (effect != null) {
            player.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, false, true));
        }
    }

    /**
     * Removal happens only when the player actually has the effect.
     */
    private static void removeEffect(ServerPlayer player, MobEffect effect) {
        if (effect != null && player.m_21023_(effect)) {
            player.m_21195_(effect);
        }
    }
}
