/*
 * Turns increases in the "black flash landed" statistic into a temporary bonus on the "JJCUOutput"
 * integer. OutputDamageHandler reads that integer as a damage percentage. Each tick compares the
 * statistic with a baseline in persistent data. New landings add stacks, set the bonus to stacks
 * times the per-stack amount, and restart the expiry timer. The bonus applied is stored separately
 * so it can later be subtracted without touching the rest of the output. Death, clone and respawn
 * clear the bonus and reset the baseline, so landings made earlier never grant a bonus.
 */
package com.fensafen.jujutsucraftutility.event;

import com.fensafen.jujutsucraftutility.network.JJCUStatistics;
import com.fensafen.jujutsucraftutility.utils.JJCUConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class OutputDamageBlackFlashHandler {

    /**
     * Keys in persistent data: the statistic baseline, the game tick at which the bonus ends, the
     * stack count, a flag set once a baseline exists, and the bonus now added to "JJCUOutput".
     */
    private static final String NBT_LAST_BF_STAT = "jjcu_last_bf_stat";
    private static final String NBT_BF_EXPIRY_TICK = "jjcu_bf_expiry_tick";
    private static final String NBT_ACTIVE_STACKS = "jjcu_bf_active_stacks";
    private static final String NBT_INITIALIZED = "jjcu_bf_initialized";
    private static final String NBT_BF_CURRENT_BONUS = "jjcu_bf_current_bonus";

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CompoundTag nbt = player.getPersistentData();

            // Instantly wipe all active buffs from their data
            clearBlackFlashBonus(nbt);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Returning from the End also clones the player but keeps the bonus.
        if (!event.isWasDeath()) return;

        ServerPlayer originalPlayer = (ServerPlayer) event.getOriginal();
        ServerPlayer newPlayer = (ServerPlayer) event.getEntity();

        CompoundTag oldNbt = originalPlayer.getPersistentData();
        CompoundTag newNbt = newPlayer.getPersistentData();

        // Ensure the original corpse state is completely clean just in case
        clearBlackFlashBonus(oldNbt);
        // ensure the new spawned clone immediately spawns completely clean
        clearBlackFlashBonus(newNbt);

        // The baseline comes from the new player's statistics, so landings before death are not
        // seen as new on the next tick.
        Stat<ResourceLocation> bfStat = Stats.f_12988_.m_12902_(JJCUStatistics.BLACK_FLASH_LANDED);
        int currentBfStat = newPlayer.m_8951_().m_13015_(bfStat);
        newNbt.m_128405_(NBT_LAST_BF_STAT, currentBfStat);
        newNbt.m_128379_(NBT_INITIALIZED, true);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Repeats the clone-time reset for respawns.
        if (event.getEntity() instanceof ServerPlayer player) {
            CompoundTag nbt = player.getPersistentData();
            clearBlackFlashBonus(nbt);

            // Sync the statistic to allow future accurate tracking without looking at old BFs
            Stat<ResourceLocation> bfStat = Stats.f_12988_.m_12902_(JJCUStatistics.BLACK_FLASH_LANDED);
            int currentBfStat = player.m_8951_().m_13015_(bfStat);
            nbt.m_128405_(NBT_LAST_BF_STAT, currentBfStat);
            nbt.m_128379_(NBT_INITIALIZED, true);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!event.side.isServer() || event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (!JJCUConfig.BLACK_FLASH_BOOST_ENABLED.get()) {
            // No bonus while off; landings made meanwhile are not counted once it is back on
            clearBlackFlashBonus(player.getPersistentData());
            // Without the flag, the next enabled tick only records a baseline.
            player.getPersistentData().m_128473_(NBT_INITIALIZED);
            return;
        }

        CompoundTag nbt = player.getPersistentData();
        int activeStacks = nbt.m_128451_(NBT_ACTIVE_STACKS);

        // Tick count optimization: only check once a second if they are not boosted
        if (activeStacks == 0 && player.f_19797_ % 20 != 0) return;

        long currentTick = player.m_9236_().m_46467_();
        Stat<ResourceLocation> bfStat = Stats.f_12988_.m_12902_(JJCUStatistics.BLACK_FLASH_LANDED);
        int currentBfStat = player.m_8951_().m_13015_(bfStat);

        // Initialization safely captures old logs so stats begin accurately from this point onward
        if (!nbt.m_128441_(NBT_INITIALIZED)) {
            // The first cycle records the baseline and grants nothing.
            nbt.m_128405_(NBT_LAST_BF_STAT, currentBfStat);
            nbt.m_128379_(NBT_INITIALIZED, true);
            return;
        }

        int lastBfStat = nbt.m_128451_(NBT_LAST_BF_STAT);

        // Failsafe for sudden stat drops
        if (currentBfStat < lastBfStat) {
            nbt.m_128405_(NBT_LAST_BF_STAT, currentBfStat);
            return;
        }

        // Configuration values
        int outputBonusPerStack = JJCUConfig.BLACK_FLASH_OUTPUT_BOOST.get();
        // The duration config is in seconds.
        long boostDurationTicks = JJCUConfig.BLACK_FLASH_OUTPUT_BOOST_DURATION.get() * 20L;
        boolean canStack = JJCUConfig.BLACK_FLASH_STACKING.get();

        // Baseline 4 and statistic 6 give 2 new landings. With stacking and 1 active stack that
        // makes 3, so a 10-per-stack bonus totals 30.
        if (currentBfStat > lastBfStat) {
            // Player landed Black Flash successfully
            int newlyLanded = currentBfStat - lastBfStat;
            nbt.m_128405_(NBT_LAST_BF_STAT, currentBfStat);

            if (canStack) {
                activeStacks += newlyLanded;
            } else {
                // Without stacking, one stack is kept, and each landing only refreshes the timer.
                activeStacks = 1;
            }

            applyBlackFlashBonus(nbt, activeStacks * outputBonusPerStack);

            nbt.m_128405_(NBT_ACTIVE_STACKS, activeStacks);
            // The expiry counts from the latest landing, so a new landing extends the whole stack.
            nbt.m_128356_(NBT_BF_EXPIRY_TICK, currentTick + boostDurationTicks);
        }

        // Handle Expiry checking continuous timer loop
        if (activeStacks > 0) {
            long expiryTick = nbt.m_128454_(NBT_BF_EXPIRY_TICK);
            if (currentTick >= expiryTick) {
                clearBlackFlashBonus(nbt);
            }
        }
    }

    /**
     * Replaces the earlier bonus instead of adding to it. With "JJCUOutput" 130 and an old bonus
     * of 10, the base is 120, and a new total of 30 writes 150.
     */
    private static void applyBlackFlashBonus(CompoundTag nbt, int totalBonus) {
        int oldBonus = nbt.m_128451_(NBT_BF_CURRENT_BONUS);
        // A missing "JJCUOutput" is treated as the default 100.
        int currentTotalOutput = nbt.m_128441_("JJCUOutput") ? nbt.m_128451_("JJCUOutput") : 100;

        // Remove the previous bonus if present
        int baseOutput = currentTotalOutput - oldBonus;

        // Apply newly updated bonus on top of their current true values
        nbt.m_128405_(NBT_BF_CURRENT_BONUS, totalBonus);
        nbt.m_128405_("JJCUOutput", baseOutput + totalBonus);
    }

    /**
     * Subtracts the stored bonus: 150 minus 30 gives 120, floored at 0. Stacks and expiry are
     * reset even when no bonus was active.
     */
    private static void clearBlackFlashBonus(CompoundTag nbt) {
        int oldBonus = nbt.m_128451_(NBT_BF_CURRENT_BONUS);
        if (oldBonus > 0) {
            int currentTotalOutput = nbt.m_128441_("JJCUOutput") ? nbt.m_128451_("JJCUOutput") : 100;

            // Stop negative stats output
            nbt.m_128405_("JJCUOutput", Math.max(0, currentTotalOutput - oldBonus));
            nbt.m_128405_(NBT_BF_CURRENT_BONUS, 0);
        }

        nbt.m_128405_(NBT_ACTIVE_STACKS, 0);
        nbt.m_128356_(NBT_BF_EXPIRY_TICK, 0L);
    }
}
