/*
 * Once a second on the server, rescales the player's persistent JJCUOutput value by the product of
 * three factors: the soul ratio, a burnout penalty and a domain-expansion factor. The unscaled
 * value is kept under NBT_BASE_OUTPUT_KEY and the last value written under
 * NBT_LAST_APPLIED_OUTPUT. Any JJCUOutput that differs from the last write is treated as a new
 * base, so changes made elsewhere are picked up instead of overwritten. When the product is
 * exactly 1.0 again, the base is written back and both bookkeeping keys are dropped.
 */
package com.fensafen.jujutsucraftutility.event;

import com.fensafen.jujutsucraftutility.utils.JJCUConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCUOutputMultiplierHandler {

    /**
     * Unscaled output; present only while scaling is in effect.
     */
    private static final String NBT_BASE_OUTPUT_KEY = "JJCU_BaseOutputUnscaled";
    /**
     * Value this handler last wrote, used to tell its own writes apart from outside changes.
     */
    private static final String NBT_LAST_APPLIED_OUTPUT = "JJCU_LastAppliedOutput";

    // Burnout variables
    private static final String NBT_BURNOUT_STAGE = "BurnoutResetStage";
    private static final String NBT_BURNOUT_TIMER = "BurnoutResetTimer";
    /**
     * 20 ticks per second times 300 seconds.
     */
    private static final long FIVE_MINUTES_TICKS = 6000L;

    // Domain Expansion
    private static final ResourceLocation DOMAIN_EXPANSION_RL = new ResourceLocation("jujutsucraft", "domain_expansion");
    /**
     * Resolved lazily; if the effect is not registered it stays null and the lookup repeats on
     * every pass.
     */
    private static MobEffect domainExpansionEffect = null;

    private static void initializeDomainEffect() {
        if (domainExpansionEffect == null) {
            domainExpansionEffect = ForgeRegistries.MOB_EFFECTS.getValue(DOMAIN_EXPANSION_RL);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side.isServer() && event.phase == TickEvent.Phase.END) {
            ServerPlayer player = (ServerPlayer) event.player;

            // Throttles the work to once per 20 ticks of the player's own tick count.
            if (player.f_19797_ % 20 != 0) return;

            CompoundTag nbt = player.getPersistentData();

            // Soul Output
            double soulMultiplier = 1.0;
            double maxSoul = nbt.m_128459_("jjcu_max_soul");

            // A max of zero or below leaves the soul factor at 1.0 and avoids dividing by zero.
            if (maxSoul > 0) {
                double currentSoul = nbt.m_128459_("jjcu_current_soul");
                // Clamped to 0..1; for example, current 30 and max 120 give 0.25.
                soulMultiplier = Math.max(0, Math.min(1.0, currentSoul / maxSoul));
            }

            // Burnout Output
            double burnoutMultiplier = 1.0;
            int burnoutStage = nbt.m_128451_(NBT_BURNOUT_STAGE);
            long stage5StartTick = nbt.m_128454_(NBT_BURNOUT_TIMER);
            long currentTick = player.m_9236_().m_46467_();

            // Applies only within 6000 ticks of the stored timer tick; with the timer at 10000 it
            // applies through tick 15999 and stops at 16000.
            if (burnoutStage >= 5 && (currentTick - stage5StartTick) < FIVE_MINUTES_TICKS) {
                burnoutMultiplier = JJCUConfig.BURNOUT_OUTPUT_MULTIPLIER.get();
            }

            // Domain Expansion
            double domainMultiplier = 1.0;
            initializeDomainEffect();

            if (domainExpansionEffect != null && player.m_21023_(domainExpansionEffect)) {
                domainMultiplier = JJCUConfig.DOMAIN_OUTPUT_MULTIPLIER.get();
            }

            // Combine multipliers
            double combinedMultiplier = soulMultiplier * burnoutMultiplier * domainMultiplier;

            // Base Output if no scaling applies
            if (combinedMultiplier == 1.0) {
                if (nbt.m_128441_(NBT_BASE_OUTPUT_KEY)) {
                    int baseOutput = nbt.m_128451_(NBT_BASE_OUTPUT_KEY);
                    nbt.m_128405_("JJCUOutput", baseOutput); // Restore original value
                    nbt.m_128473_(NBT_BASE_OUTPUT_KEY);
                    nbt.m_128473_(NBT_LAST_APPLIED_OUTPUT);
                }
                return;
            }

            // Recalculate the output if has changed
            int currentOutputInNbt = nbt.m_128441_("JJCUOutput") ? nbt.m_128451_("JJCUOutput") : 100;
            int lastAppliedOutput = nbt.m_128441_(NBT_LAST_APPLIED_OUTPUT) ? nbt.m_128451_(NBT_LAST_APPLIED_OUTPUT) : -1;

            // Keeping the old base while the stored value still matches the last write prevents
            // compounding: base 100 at 0.5 writes 50, and next second 50 still matches, so 100
            // stays the base rather than 50 becoming 25.
            if (currentOutputInNbt != lastAppliedOutput) {
                nbt.m_128405_(NBT_BASE_OUTPUT_KEY, currentOutputInNbt);
            }

            int baseOutput = nbt.m_128451_(NBT_BASE_OUTPUT_KEY);
            // For example, base 37 at 0.5 gives 18.5, which rounds to 19; negative results are
            // clamped to 0.
            int newScaledOutput = Math.max(0, (int) Math.round(baseOutput * combinedMultiplier));

            // Both keys are written together so the check above stays consistent.
            if (newScaledOutput != currentOutputInNbt) {
                nbt.m_128405_("JJCUOutput", newScaledOutput);
                nbt.m_128405_(NBT_LAST_APPLIED_OUTPUT, newScaledOutput);
            }
        }
    }
}
