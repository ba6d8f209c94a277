// Stand-in for Minecraft 1.20.1's Entity: an id, a place in a level, persistent data and capabilities; no physics or AI.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private int remainingFireTicks;
    private boolean removed;
    private final CompoundTag persistentData = new CompoundTag();
    public final Map<Capability<?>, Object> capabilities = new HashMap<>();
    // tickCount
    public int f_19797_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public float m_20205_() {
        return type.width;
    }

    public float m_20206_() {
        return type.height;
    }

    // getBoundingBox
    public AABB m_20191_() {
        // The box is rebuilt on each call from the position and the type's size.
        return new AABB(x - type.width / 2, y, z - type.width / 2, x + type.width / 2, y + type.height, z + type.width / 2);
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    // getServer
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.server : null;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Component m_7755_() {
        return Component.m_237113_(EntityType.m_20613_(type).toName());
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public boolean m_6084_() {
        return !removed;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    // clearFire
    public void m_20095_() {
        remainingFireTicks = 0;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return LazyOptional.of((T) capabilities.get(capability));
    }

    public DamageSources m_269291_() {
        return new DamageSources();
    }

    // hurt: a plain entity takes no damage
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    // sendSystemMessage: only a player reads it
    public void m_213846_(Component message) {
    }

    /**
     * Fire only counts down here and never deals damage, unlike the game's base tick.
     */
    public void tick() {
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    // The entity's data as /data get entity shows it
    public CompoundTag saveData() {
        CompoundTag tag = new CompoundTag();
        // The UUID is written as a string, where the game stores it as an int array, and only fire
        // and Forge data are saved, with no position, motion or rotation.
        tag.putString("UUID", uuid.toString());
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128365_("ForgeData", persistentData.m_6426_());
        return tag;
    }
}
