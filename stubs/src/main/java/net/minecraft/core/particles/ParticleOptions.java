// Stand-in for Minecraft 1.20.1's ParticleOptions: what a particle is.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public interface ParticleOptions {
    ResourceLocation id();
}
