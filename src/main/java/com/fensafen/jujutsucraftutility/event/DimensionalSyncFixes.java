/*
 * When a player changes dimension on the server, removes every active effect and adds it back from
 * a copy, so the effects are applied again after the move.
 */
package com.fensafen.jujutsucraftutility.event;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class DimensionalSyncFixes {

    public DimensionalSyncFixes() {
        // The instance method below is registered on the Forge event bus when an instance is
        // built.
        MinecraftForge.EVENT_BUS.addListener(this::onPlayerChangedDimension);
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event)  {
        Player player = event.getEntity();

        //Only do so on the server side
        if (player.m_9236_().m_5776_()) {
            return;
        }

        player.m_20095_();

        //Sync effects
        Map<MobEffect, MobEffectInstance> activeEffects = player.m_21221_();
        synchronized (activeEffects) {
            // Iterating a copy avoids changing the live map while looping over it, since each
            // removal edits that map.
            Map<MobEffect, MobEffectInstance> effects = new Object2ObjectOpenHashMap<>(activeEffects);
            effects.forEach((effect, instance) -> {
                //Remove old effects
                player.m_21195_(effect);
                //Reapply effects
                player.m_7292_(new MobEffectInstance(instance));
            });
        }
    }

}
