package com.fensafen.jujutsucraftutility.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class OutputDamageHandler {

    /**
     * Scales damage by the attacking player's JJCUOutput percent during the hurt event, before
     * armor. For example, 150 turns 6 damage into 9. Non-player attackers and exactly 100 leave
     * damage unchanged.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Verify that the damage was caused by a player
        if (event.getSource().m_7639_() instanceof Player player) {

            // Server-side only execution for damage modifications
            if (player.m_9236_().m_5776_()) return;

            CompoundTag nbt = player.getPersistentData();

            // Default to 100 (100% damage) if the JJCUOutput stat has not been assigned
            int outputPercent = nbt.m_128441_("JJCUOutput") ? nbt.m_128451_("JJCUOutput") : 100;

            // Apply logic based on the stat
            if (outputPercent <= 0) {
                // If 0 or negative, cancel the damage entirely
                event.setAmount(0.0F);
            } else if (outputPercent != 100) {
                // Calculate modifier and apply it to the event
                float multiplier = outputPercent / 100.0F;
                event.setAmount(event.getAmount() * multiplier);
            }
        }
    }

}
