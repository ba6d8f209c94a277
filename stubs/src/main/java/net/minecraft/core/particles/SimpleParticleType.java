// Stand-in for Minecraft 1.20.1's SimpleParticleType: a particle type with no options.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SimpleParticleType implements ParticleOptions {
    @Override
    public ResourceLocation id() {
        return ForgeRegistries.PARTICLE_TYPES.getKey(this);
    }
}
