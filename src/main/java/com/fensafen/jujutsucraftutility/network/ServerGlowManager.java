/*
 * Ends glow effects after a set time by keeping a static list of timed tasks, each pairing a
 * viewer with a target UUID. addGlowTask creates a task or refreshes the time of an existing pair.
 * At the end of each server tick every task counts down, and when one expires a removal
 * SyncGlowPacket is sent to that viewer. Tasks for players who have disconnected, or who log out,
 * are dropped without a packet.
 */
package com.fensafen.jujutsucraftutility.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Tracks glow durations per player and target
@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class ServerGlowManager {
    private static class GlowTask {
        final ServerPlayer player;
        final UUID playerUuid;
        final UUID targetUuid;
        int ticksLeft;

        GlowTask(ServerPlayer player, UUID playerUuid, UUID targetUuid, int ticksLeft) {
            this.player = player;
            this.playerUuid = playerUuid;
            this.targetUuid = targetUuid;
            this.ticksLeft = ticksLeft;
        }
    }

    /**
     * Holds at most one task per viewer and target pair, because addGlowTask refreshes a matching
     * task instead of adding another.
     */
    private static final List<GlowTask> ACTIVE_TASKS = new ArrayList<>();

    public static void addGlowTask(ServerPlayer player, UUID targetUuid, int durationTicks) {
        UUID playerUuid = player.m_20148_();

        // Linear scan over all tasks; a match only resets its remaining ticks.
        for (GlowTask task : ACTIVE_TASKS) {
            if (task.playerUuid.equals(playerUuid) && task.targetUuid.equals(targetUuid)) {
                task.ticksLeft = durationTicks; // Refresh duration of the existing task
                return;
            }
        }
        ACTIVE_TASKS.add(new GlowTask(player, playerUuid, targetUuid, durationTicks));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Iterator<GlowTask> iterator = ACTIVE_TASKS.iterator();
        while (iterator.hasNext()) {
            GlowTask task = iterator.next();
            // Decrements before the checks; a task added with 3 ticks reaches 0 on its third
            // server tick and is sent then.
            task.ticksLeft--;

            // A disconnected player or one with no connection cannot receive packets, so the task
            // is removed without notifying anyone.
            if (task.player.m_9232_() || task.player.f_8906_ == null) {
                iterator.remove();
                continue;
            }

            // Zero or negative durations expire on the first tick after being added.
            if (task.ticksLeft <= 0) {
                JJCUNetwork.sendGlowToClient(task.player, new SyncGlowPacket(task.targetUuid, false));
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID playerUuid = event.getEntity().m_20148_();
        ACTIVE_TASKS.removeIf(task -> task.playerUuid.equals(playerUuid));
    }
}
