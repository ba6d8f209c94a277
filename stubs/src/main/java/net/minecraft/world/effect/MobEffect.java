// Stand-in for Minecraft 1.20.1's MobEffect: a plain effect, known by its registry id.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    public ResourceLocation id() {
        return ForgeRegistries.MOB_EFFECTS.getKey(this);
    }
}
