// Stand-in for Minecraft 1.20.1's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    // UI_BUTTON_CLICK
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(register("ui.button.click"));
    public static final SoundEvent PLAYER_BREATH = register("entity.player.breath");

    private static SoundEvent register(String id) {
        return Registry.m_122965_(ForgeRegistries.SOUND_EVENTS, new ResourceLocation(id), new SoundEvent(new ResourceLocation(id)));
    }
}
