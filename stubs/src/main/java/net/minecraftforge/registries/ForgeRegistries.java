// Stand-in for Forge 47's ForgeRegistries: the game's registries, filled once for the whole JVM.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * Forge types these fields as IForgeRegistry; here each is a plain Registry.
 */
public class ForgeRegistries {
    public static final Registry<MobEffect> MOB_EFFECTS = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPES = new Registry<>();
    public static final Registry<Item> ITEMS = new Registry<>();
    public static final Registry<SoundEvent> SOUND_EVENTS = new Registry<>();
    public static final Registry<SimpleParticleType> PARTICLE_TYPES = new Registry<>();
}
