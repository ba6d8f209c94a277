// Stand-in for Minecraft 1.20.1's EntityType: an id, a size, a maximum health and a way to make one; tags from data files.
package net.minecraft.world.entity;

import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    private static Map<ResourceLocation, Set<ResourceLocation>> tags;

    public static final EntityType<Player> PLAYER = register("player", new EntityType<>(null, 0.6F, 1.8F, 20));
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie", new EntityType<>(LivingEntity::new, 0.6F, 1.95F, 20));
    public static final EntityType<LivingEntity> PIG = register("pig", new EntityType<>(LivingEntity::new, 0.9F, 0.9F, 10));
    public static final EntityType<Projectile> ARROW = register("arrow", new EntityType<>(Projectile::new, 0.5F, 0.5F, 0));

    private final BiFunction<EntityType<T>, Level, T> factory;
    public final float width;
    public final float height;
    public final float maxHealth;

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, float width, float height, float maxHealth) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityType<T> type) {
        return Registry.m_122965_(ForgeRegistries.ENTITY_TYPES, new ResourceLocation(id), type);
    }

    public T create(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    // getKey
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    // is: true where a data file data/<namespace>/tags/entity_types/<path>.json lists this type
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        synchronized (EntityType.class) {
            // Tags load once and are never reloaded; each value is read as a plain id, so entries
            // that name another tag with # are not expanded as the game does.
            if (tags == null) {
                tags = new HashMap<>();
                ResourceManager.find("data", "tags/entity_types").forEach((id, file) -> {
                    Set<ResourceLocation> members = new HashSet<>();
                    JsonParser.parseString(ResourceManager.read(file)).getAsJsonObject().getAsJsonArray("values")
                            .forEach(value -> members.add(new ResourceLocation(value.getAsString())));
                    tags.put(id, members);
                });
            }
        }
        return tags.getOrDefault(tag.location(), Set.of()).contains(m_20613_(this));
    }

    @Override
    public String toString() {
        ResourceLocation id = m_20613_(this);
        return "entity." + id.m_135827_() + "." + id.m_135815_();
    }
}
