/*
 * Once per second on the server, copies two jujutsucraft player variables, fame and techniques
 * used, into this mod's custom statistics. Each statistic is written only when its stored value
 * differs.
 */
package com.fensafen.jujutsucraftutility.event;

import com.fensafen.jujutsucraftutility.network.JJCUStatistics;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCUStatSyncHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side.isServer() && event.phase == TickEvent.Phase.END) {

            if (event.player.f_19797_ % 20 != 0) {
                return;
            }

            if (event.player instanceof ServerPlayer player) {
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {

                    // The double variables are cast to int, which truncates: 12.9 becomes 12.
                    int currentFame = (int) capability.PlayerFame;
                    int currentTechniqueCount = (int) capability.PlayerTechniqueUsedNumber;

                    // Custom statistic entries keyed by the resource locations declared in
                    // JJCUStatistics.
                    Stat<ResourceLocation> fameStat = Stats.f_12988_.m_12902_(JJCUStatistics.PLAYER_FAME);
                    Stat<ResourceLocation> techStat = Stats.f_12988_.m_12902_(JJCUStatistics.TECHNIQUE_USED);

                    // Compared first so an unchanged value is not rewritten each second.
                    if (player.m_8951_().m_13015_(fameStat) != currentFame) {
                        player.m_8951_().m_6085_(player, fameStat, currentFame);
                    }

                    if (player.m_8951_().m_13015_(techStat) != currentTechniqueCount) {
                        player.m_8951_().m_6085_(player, techStat, currentTechniqueCount);
                    }

                });
            }
        }
    }
}
