// Stand-in for Minecraft 1.20.1's Level: a dimension with its entities and game time; entities stand where they are put.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class Level {
    private final ResourceLocation dimension;
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();
    public long gameTime;

    public Level(ResourceLocation dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceLocation dimension() {
        return dimension;
    }

    public List<Entity> entities() {
        return entities;
    }

    public void addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    // getEntitiesOfClass
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    // getGameTime
    public long m_46467_() {
        return gameTime;
    }

    // isClientSide
    public boolean m_5776_() {
        return clientSide;
    }

    // playSound: every player in the level but the one given hears it
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Every other player in the level hears it at any distance, whereas the server only
        // reaches players within range of the position.
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity instanceof Player player && player != except) player.m_6330_(sound, source, volume, pitch);
        }
    }

    // playLocalSound: the client's own player hears it
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        // Runs even on a server level, where the game plays nothing, and ignores the position
        // given.
        Minecraft.m_91087_().f_91074_.m_6330_(sound, source, volume, pitch);
    }
}
