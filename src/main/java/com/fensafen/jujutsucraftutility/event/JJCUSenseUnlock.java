/*
 * When a server player earns the jujutsucraft sorcerer_grade_4 advancement, applies the
 * sense_trigger criterion of this mod's sense advancement, so sense unlocks together with grade 4.
 */
package com.fensafen.jujutsucraftutility.event;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCUSenseUnlock {
    private static final ResourceLocation JJK_GRADE_4 = new ResourceLocation("jujutsucraft", "sorcerer_grade_4");
    private static final ResourceLocation ADV_CE_SENSE = new ResourceLocation("jujutsucraftutility", "sense");

    @SubscribeEvent
    public static void onAdvancementEarned(AdvancementEvent event) {
        // Events for players that are not server players are ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (event.getAdvancement().m_138327_().equals(JJK_GRADE_4)) {
            Advancement targetAdv = player.m_20194_().m_129889_().m_136041_(ADV_CE_SENSE);
            // If the sense advancement is not loaded, nothing is applied.
            if (targetAdv != null) {
                player.m_8960_().m_135988_(targetAdv, "sense_trigger");

            }
        }
    }
}
