/*
 * Once a second on the server, gives a player under the jujutsucraft reverse cursed technique
 * effect a 1 in 5000 roll for the rct_output_trigger criterion of this mod's rct_output
 * advancement. A persistent flag set after a successful hit ends all further rolls for that
 * player.
 */
package com.fensafen.jujutsucraftutility.event;

import java.util.Random;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCURCTUnlock {
    /**
     * Looked up lazily and retried on every check while it is still null.
     */
    private static MobEffect rctEffect = null;
    private static final Random RANDOM = new Random();
    private static final ResourceLocation ADVANCEMENT_ID = new ResourceLocation("jujutsucraftutility", "rct_output");
    private static final String NBT_TRIGGERED_KEY = "jjcu_rct_output_triggered";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!event.side.isServer() || event.phase != TickEvent.Phase.END) return;
        if (event.player.f_19797_ % 20 != 0) return;

        if (event.player instanceof ServerPlayer player) {
            CompoundTag nbt = player.getPersistentData();
            // The flag is only ever set after a hit, so players keep rolling until then.
            if (nbt.m_128471_(NBT_TRIGGERED_KEY)) return;

            if (rctEffect == null) {
                rctEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft", "reverse_cursed_technique"));
            }
            if (rctEffect == null || !player.m_21023_(rctEffect)) return;

            // At one roll per second this averages about 5000 seconds, roughly 83 minutes, of time
            // under the effect.
            if (RANDOM.nextInt(5000) == 0) {
                Advancement advancement = player.m_20194_().m_129889_().m_136041_(ADVANCEMENT_ID);
                // If the advancement is not loaded the flag stays unset and rolls continue.
                if (advancement != null) {
                    player.m_8960_().m_135988_(advancement, "rct_output_trigger");

                    nbt.m_128379_(NBT_TRIGGERED_KEY, true);
                }
            }
        }
    }
}
