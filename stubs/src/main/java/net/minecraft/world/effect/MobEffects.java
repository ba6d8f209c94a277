// Stand-in for Minecraft 1.20.1's MobEffects: the vanilla effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these seven vanilla effects are registered here; the game registers every vanilla effect.
 */
public class MobEffects {
    public static final MobEffect f_19597_ = register("slowness");
    public static final MobEffect f_19600_ = register("strength");
    public static final MobEffect f_19606_ = register("resistance");
    public static final MobEffect f_19613_ = register("weakness");
    public static final MobEffect f_19614_ = register("poison");
    public static final MobEffect f_19615_ = register("wither");
    public static final MobEffect f_216964_ = register("darkness");

    private static MobEffect register(String id) {
        return Registry.m_122965_(ForgeRegistries.MOB_EFFECTS, new ResourceLocation(id), new MobEffect());
    }
}
