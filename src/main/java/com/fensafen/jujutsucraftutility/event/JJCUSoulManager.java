/*
 * Once per second for each living server player, keeps the soul pool in persistent data in step
 * with the "incarnated" advancement. Without the advancement both values are zeroed. With it, the
 * maximum is max health times a config multiplier, and a new pool starts full. An empty pool is
 * refilled and then kills the player. After the regeneration delay since the last soul damage, a
 * fixed amount is added, then the value is clamped and sent to the client.
 */
package com.fensafen.jujutsucraftutility.event;

import com.fensafen.jujutsucraftutility.network.JJCUNetwork;
import com.fensafen.jujutsucraftutility.utils.JJCUConfig;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCUSoulManager {

    private static final ResourceLocation ADV_INCARNATED = new ResourceLocation("jujutsucraftutility", "incarnated");

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side.isServer() && event.phase == TickEvent.Phase.END) {

            // Runs only on ticks divisible by 20. Each regeneration step is therefore added once
            // per second.
            if (event.player.f_19797_ % 20 != 0) {
                return;
            }

            if (event.player instanceof ServerPlayer player) {
                // Dead players are skipped, so a depleted pool cannot fire the kill again before
                // respawn.
                if (!player.m_6084_()) return;

                CompoundTag nbt = player.getPersistentData();
                Advancement adv = player.m_20194_().m_129889_().m_136041_(ADV_INCARNATED);

                // If they don't have the advancement, strip the Soul capacities
                if (adv == null || !player.m_8960_().m_135996_(adv).m_8193_()) {
                    // A packet is sent only when a value is nonzero, not every second for every
                    // player without the advancement.
                    if (nbt.m_128459_("jjcu_current_soul") != 0 || nbt.m_128459_("jjcu_max_soul") != 0) {
                        nbt.m_128347_("jjcu_current_soul", 0.0);
                        nbt.m_128347_("jjcu_max_soul", 0.0);
                        JJCUNetwork.sendToClient(player, 0.0, 0.0);
                    }
                    return;
                }

                double maxHealth = player.m_21133_(Attributes.f_22276_);
                // Recomputed each cycle so it follows max health changes: 20 health with a
                // multiplier of 5 gives 100.
                double maxSoul = maxHealth * JJCUConfig.SOUL_MULTIPLIER.get();

                // A player who has just become incarnated starts with a full soul
                if (!nbt.m_128441_("jjcu_current_soul") || nbt.m_128459_("jjcu_max_soul") <= 0) {
                    nbt.m_128347_("jjcu_current_soul", maxSoul);
                }
                // The maximum is rewritten every cycle; a current value above a lowered maximum is
                // clamped below.
                nbt.m_128347_("jjcu_max_soul", maxSoul);

                double currentSoul = nbt.m_128459_("jjcu_current_soul");

                // Check for depleted soul
                if (currentSoul <= 0) {
                    // Reset the soul to max value upon death
                    nbt.m_128347_("jjcu_current_soul", maxSoul);

                    // Send soul packet update to resync on client side
                    JJCUNetwork.sendToClient(player, maxSoul, maxSoul);

                    // The pool is refilled and synced before this hit with Float.MAX_VALUE. The
                    // respawned player therefore does not read zero again.
                    player.m_6469_(player.m_269291_().m_269425_(), Float.MAX_VALUE);
                    return;
                }

                // Regenerate once enough time has passed since the last soul damage
                if (player.m_9236_().m_46467_() - nbt.m_128454_("jjcu_last_damaged_tick") >= JJCUConfig.SOUL_REGENERATION_TIME.get() * 20L) {
                    currentSoul += JJCUConfig.SOUL_REGENERATION.get();
                }

                // Ensures out-of-bounds soul values are corrected
                currentSoul = Math.max(0, Math.min(currentSoul, maxSoul));
                nbt.m_128347_("jjcu_current_soul", currentSoul);

                // Sent every cycle even when nothing changed.
                JJCUNetwork.sendToClient(player, currentSoul, maxSoul);
            }
        }
    }
}
