/*
 * Stops the jujutsucraft "reverse_cursed_technique" effect from reaching any living entity whose
 * persistent data has the boolean "rct_immune" set. It denies the effect's application and removes
 * any instance the entity already has.
 */
package com.fensafen.jujutsucraftutility.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class RCTImmuneHandler {

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();

        if (entity == null || entity.getPersistentData() == null) {
            return;
        }

        // getBoolean returns false for a missing key, so only entities given the flag are
        // affected.
        if (entity.getPersistentData().m_128471_("rct_immune")) {

            MobEffect effect = event.getEffectInstance().m_19544_();
            ResourceLocation effectKey = ForgeRegistries.MOB_EFFECTS.getKey(effect);

            // Namespace and path are compared separately, so only this one effect is blocked.
            if (effectKey != null && effectKey.m_135827_().equals("jujutsucraft") && effectKey.m_135815_().equals("reverse_cursed_technique")) {

                // DENY makes the applicable check fail, so the new instance is not added.
                event.setResult(Event.Result.DENY);

                // Also removes an instance applied before the flag was set.
                if (entity.m_21023_(effect)) {
                    entity.m_21195_(effect);
                }
            }
        }
    }
}
