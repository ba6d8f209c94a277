// Stand-in for the JujutsuCraft mod: registers the effects, items, particle and entity types JujutsuCraft Utility uses; they do nothing of their own.
package net.mcreator.jujutsucraft;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("jujutsucraft")
public class JujutsucraftMod {
    public static final String MODID = "jujutsucraft";

    public JujutsucraftMod() {
        for (String effect : new String[] {"cursed_poison", "death_painting_blood", "fatigue", "unstable", "brain_damage", "zone", "deep_concentration",
                "simple_domain", "cooldown_time_combat", "domain_expansion", "reverse_cursed_technique"}) {
            Registry.m_122965_(ForgeRegistries.MOB_EFFECTS, new ResourceLocation(MODID, effect), new MobEffect());
        }
        Registry.m_122965_(ForgeRegistries.ITEMS, new ResourceLocation(MODID, "sukuna_finger"), new Item());
        Registry.m_122965_(ForgeRegistries.ITEMS, new ResourceLocation(MODID, "sukuna_body_chestplate"), new Item());
        Registry.m_122965_(ForgeRegistries.PARTICLE_TYPES, new ResourceLocation(MODID, "particle_hollow_wicker_basket"), new SimpleParticleType());
        Registry.m_122965_(ForgeRegistries.ENTITY_TYPES, new ResourceLocation(MODID, "entity_black_flash"), new EntityType<>(Entity::new, 1.0F, 1.0F, 0));
        Registry.m_122965_(ForgeRegistries.ENTITY_TYPES, new ResourceLocation(MODID, "sukuna"), new EntityType<>(LivingEntity::new, 0.6F, 1.8F, 20));
    }
}
