// Stand-in for Minecraft 1.20.1's LivingEntity: health, effects, equipment, damage and death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    // getAttributeValue
    public double m_21133_(Attribute attribute) {
        // No attribute map is kept: max health comes from the type and every other attribute is
        // its default, so modifiers never apply.
        return attribute == Attributes.f_22276_ ? m_6095_().maxHealth : attribute.defaultValue;
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public float m_21223_() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    // getActiveEffectsMap
    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return activeEffects;
    }

    public boolean m_21023_(MobEffect effect) {
        return m_21221_().containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return m_21221_().get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        return m_21221_().remove(effect) != null;
    }

    // addEffect: MobEffectEvent.Applicable may refuse it; one already there follows the game's replace rule
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) return false;
        MobEffectInstance current = m_21221_().get(instance.m_19544_());
        if (current == null) {
            m_21221_().put(instance.m_19544_(), instance);
            return true;
        }
        // No MobEffectEvent.Added is posted on either path, unlike Forge's addEffect.
        return current.update(instance);
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    // getMainHandItem
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    // hurt: LivingHurtEvent -> LivingDamageEvent -> health -> death at 0
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No LivingAttackEvent is posted, and armor, absorption and the invulnerability ticks
        // after a hit are skipped, all of which the game applies.
        if (!m_6084_()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(hurt);
        if (hurt.getAmount() <= 0) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        MinecraftForge.EVENT_BUS.post(damage);
        setHealth(health - damage.getAmount());
        if (health <= 0) m_6667_(source);
        return true;
    }

    // die
    public void m_6667_(DamageSource source) {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        // The entity is removed at once, with no drops or death animation, and a cancelled
        // LivingDeathEvent does not stop it.
        discard();
    }

    @Override
    public void tick() {
        super.tick();
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            // Spent effects are dropped without posting MobEffectEvent.Expired.
            if (!activeEffects.get(effect).tick()) activeEffects.remove(effect);
        }
    }

    @Override
    public CompoundTag saveData() {
        CompoundTag tag = super.saveData();
        tag.putFloat("Health", health);
        CompoundTag effects = new CompoundTag();
        m_21221_().forEach((effect, instance) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128344_("Amplifier", (byte) instance.m_19564_());
            entry.m_128405_("Duration", instance.m_19557_());
            // Effects are saved as a compound keyed by effect id, where the game writes a list of
            // entries with numeric ids.
            effects.m_128365_(effect.id().toString(), entry);
        });
        tag.m_128365_("ActiveEffects", effects);
        return tag;
    }
}
