// Stand-in for JujutsuCraft's particle list: the Hollow Wicker Basket particle.
package net.mcreator.jujutsucraft.init;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModParticleTypes {
    public static final RegistryObject<SimpleParticleType> PARTICLE_HOLLOW_WICKER_BASKET =
            new RegistryObject<>(new ResourceLocation("jujutsucraft", "particle_hollow_wicker_basket"), ForgeRegistries.PARTICLE_TYPES);
}
