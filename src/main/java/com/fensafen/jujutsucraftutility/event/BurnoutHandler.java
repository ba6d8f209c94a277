/*
 * Lets a player who has earned the burnout advancement pay cursed energy to clear the "unstable"
 * effect, at the cost of a stage counter kept in persistent NBT. Each use raises the stage and
 * sets a ten-minute expiry. Stages 2 to 5 add or lengthen fatigue, and stage 5 also adds brain
 * damage and records a tick that blocks further use for thirty minutes. execute handles a use,
 * while onPlayerTick checks about once a second and clears the stage once its expiry or lockout
 * has passed.
 */
package com.fensafen.jujutsucraftutility.event;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class BurnoutHandler {
    /**
     * Deducted on each use and also the minimum cursed energy a use needs.
     */
    private static final double CE_COST = 100.0;
    private static final String NBT_STAGE_KEY = "BurnoutResetStage";
    private static final String NBT_TIMER_KEY = "BurnoutResetTimer";
    private static final String NBT_EXPIRY_KEY = "BurnoutExpiryTimer";
    /**
     * At 20 ticks per second: 36000 is thirty minutes, 12000 is ten and 6000 is five.
     */
    private static final long THIRTY_MINUTES_TICKS = 36000;
    private static final int TEN_MINUTES_TICKS = 12000;
    private static final int FIVE_MINUTES_TICKS = 6000;
    private static final ResourceLocation ADVANCEMENT_ID = new ResourceLocation("jujutsucraftutility", "burnout_technique");
    /**
     * Looked up from the registry on first use; each stays null if that effect is not registered.
     */
    private static MobEffect UNSTABLE_EFFECT;
    private static MobEffect FATIGUE_EFFECT;
    private static MobEffect BRAIN_DAMAGE_EFFECT;

    private static void initEffects() {
        // Only UNSTABLE_EFFECT is tested, so all three are filled together, and the lookups repeat
        // on each call while it is still null.
        if (UNSTABLE_EFFECT == null) {
            UNSTABLE_EFFECT = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft", "unstable"));
            FATIGUE_EFFECT = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft", "fatigue"));
            BRAIN_DAMAGE_EFFECT = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft", "brain_damage"));
        }
    }

    public static boolean execute(Player player) {
        // Client-side calls stop here, before any sound or state change.
        if (player.m_9236_().m_5776_()) return false;
        initEffects();
        // This sound plays before the advancement and other checks, so refused attempts still play
        // it.
        player.m_6330_(SoundEvents.f_12490_.m_203334_(), SoundSource.MASTER, 1.0F, 1.0F);
        if (!(player instanceof ServerPlayer)) return false;
        ServerPlayer serverPlayer = (ServerPlayer)player;
        Advancement advancement = serverPlayer.m_20194_().m_129889_().m_136041_(ADVANCEMENT_ID);
        // A missing advancement definition counts as not mastered.
        if (advancement == null || !serverPlayer.m_8960_().m_135996_(advancement).m_8193_()) {
            player.m_213846_(Component.m_237113_("Haven't mastered it yet.").m_130940_(ChatFormatting.WHITE));
            return false;
        }

        JujutsucraftModVariables.PlayerVariables capability = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (capability == null) return false;
        // A value of -1 in either technique slot means the player has no technique.
        if (capability.PlayerCurseTechnique == -1.0D || capability.PlayerCurseTechnique2 == -1.0D) {
            player.m_213846_(Component.m_237113_("You should know this by now. You don't have an innate technique. Nor can you go on cursed technique burnout. Because you dont have a technique.").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            return false;
        }

        if (UNSTABLE_EFFECT == null || !player.m_21023_(UNSTABLE_EFFECT)) {
            player.m_213846_(Component.m_237113_("You aren't on Cursed Technique Burnout!!").m_130940_(ChatFormatting.GREEN));
            return false;
        }
        if (capability.PlayerCursePower < CE_COST) { player.m_213846_(Component.m_237113_("You don't have enough Cursed Energy!").m_130940_(ChatFormatting.RED)); return false; }

        CompoundTag nbt = player.getPersistentData();
        // Missing keys read as 0, so a new player starts at stage 0 with no expiry or lockout
        // tick.
        int currentStage = nbt.m_128451_(NBT_STAGE_KEY);
        long lastStage5Tick = nbt.m_128454_(NBT_TIMER_KEY);
        long expiryTick = nbt.m_128454_(NBT_EXPIRY_KEY);
        long currentTick = player.m_9236_().m_46467_();

        // Example: stage 5 was reached at tick 100000. A use at 130000 is refused because 30000 <
        // 36000, while a use at 136000 resets the stage to 0, so this use becomes stage 1.
        if (currentStage >= 5) {
            if (currentTick - lastStage5Tick < THIRTY_MINUTES_TICKS) {
                player.m_213846_(Component.m_237113_("Your brain is too damaged to keep using this technique.").m_130940_(ChatFormatting.DARK_RED));
                return false;
            }
            currentStage = 0;
        }

        // A lapsed expiry restarts the chain. At stage 3 with expiry 50000, a use at 52000
        // proceeds as stage 1 with no fatigue.
        if (currentStage > 0 && expiryTick > 0 && currentTick >= expiryTick) {
            currentStage = 0;
        }

        player.m_213846_(Component.m_237113_("Cursed Technique Burnout Reset!").m_130940_(ChatFormatting.GREEN));
        player.m_6330_(SoundEvents.f_12490_.m_203334_(), SoundSource.MASTER, 1.0F, 1.0F);

        // The clamp keeps cursed energy from going below zero, and the sync sends the new value to
        // the client.
        capability.PlayerCursePower = Math.max(0, capability.PlayerCursePower - CE_COST);
        capability.syncPlayerVariables(player);
        player.m_21195_(UNSTABLE_EFFECT);

        int nextStage = currentStage + 1;
        long newExpiryTick = currentTick + TEN_MINUTES_TICKS;
        // Stage 1 has no penalty. Durations add onto any fatigue already active.
        switch (nextStage) {
            case 2: addOrExtendEffect(player, FATIGUE_EFFECT, 1000, 0); break;
            case 3: addOrExtendEffect(player, FATIGUE_EFFECT, 2000, 0); break;
            case 4: addOrExtendEffect(player, FATIGUE_EFFECT, FIVE_MINUTES_TICKS, 0); break;
            case 5:
                addOrExtendEffect(player, BRAIN_DAMAGE_EFFECT, FIVE_MINUTES_TICKS, 3);
                addOrExtendEffect(player, FATIGUE_EFFECT, FIVE_MINUTES_TICKS, 0);
                // Only stage 5 records this tick. Both the lockout check above and onPlayerTick
                // measure the thirty minutes from it.
                nbt.m_128356_(NBT_TIMER_KEY, currentTick);
                break;
        }
        // The expiry is rewritten on every use, even at stage 5, where the thirty-minute timer
        // decides the reset instead.
        nbt.m_128405_(NBT_STAGE_KEY, nextStage);
        nbt.m_128356_(NBT_EXPIRY_KEY, newExpiryTick);
        return true;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side.isServer() && event.phase == TickEvent.Phase.END) {
            ServerPlayer player = (ServerPlayer) event.player;
            // Runs on every 20th player tick, so a reset can come up to about a second after it is
            // due.
            if (player.f_19797_ % 20 != 0) return;

            CompoundTag nbt = player.getPersistentData();
            int currentStage = nbt.m_128451_(NBT_STAGE_KEY);
            if (currentStage <= 0) return;

            long currentTick = player.m_9236_().m_46467_();
            long expiryTick = nbt.m_128454_(NBT_EXPIRY_KEY);
            long lastStage5Tick = nbt.m_128454_(NBT_TIMER_KEY);

            boolean shouldReset = false;
            // From stage 5 on, only the lockout tick matters. Below it, only the expiry does, and
            // an expiry of 0 never triggers.
            if (currentStage >= 5) {
                if (currentTick - lastStage5Tick >= THIRTY_MINUTES_TICKS) shouldReset = true;
            } else {
                if (expiryTick > 0 && currentTick >= expiryTick) shouldReset = true;
            }

            if (shouldReset) {
                // The lockout tick is left in place; it is only read again once the stage reaches
                // 5 and is rewritten at that point. The healed message is sent for every reset,
                // not just after brain damage.
                nbt.m_128405_(NBT_STAGE_KEY, 0);
                nbt.m_128356_(NBT_EXPIRY_KEY, 0);
                player.m_213846_(Component.m_237113_("Your Brain Damage has fully healed, you can now use Cursed Technique Burnout again!").m_130940_(ChatFormatting.GREEN));
            }
        }
    }

    /**
     * Adds the remaining time to the new ticks and keeps the higher amplifier. For example, 800
     * fatigue ticks left plus 2000 gives 2800. A null effect does nothing, and the new instance is
     * not ambient and shows particles.
     */
    private static void addOrExtendEffect(Player player, MobEffect effect, int additionalTicks, int amplifier) {
        if (effect == null) return;
        MobEffectInstance currentEffect = player.m_21124_(effect);
        int newDuration = additionalTicks;
        int newAmplifier = amplifier;
        if (currentEffect != null) {
            newDuration += currentEffect.m_19557_();
            newAmplifier = Math.max(currentEffect.m_19564_(), amplifier);
        }
        player.m_7292_(new MobEffectInstance(effect, newDuration, newAmplifier, false, true));
    }
}
