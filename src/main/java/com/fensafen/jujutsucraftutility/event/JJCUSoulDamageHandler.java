/*
 * Drains a soul pool, stored in the victim's persistent data, when a server player takes a hit
 * that counts as a soul attack. The handler finds the real attacker through an owner UUID stored
 * on the direct damage source. It then reads numeric "skill" and "attack" values from both
 * entities. A blacklisted value ends the check, while a boosted value or a nearby boosted
 * projectile owned by the attacker picks the skill multiplier. Otherwise soul-cleaver mobs, or
 * players who qualify and use a physical-style hit, pick the cleaving multiplier. The drain is
 * final damage times the multiplier, floored at zero, and is stamped with the game tick and synced
 * to the client.
 */
package com.fensafen.jujutsucraftutility.event;

import com.fensafen.jujutsucraftutility.network.JJCUNetwork;
import com.fensafen.jujutsucraftutility.utils.JJCUConfig;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility")
public class JJCUSoulDamageHandler {

    /**
     * Advancement looked up on attacking players; holding it lets a player cleave souls like a
     * tagged entity, but only with the hit types tested further down.
     */
    private static final ResourceLocation ADV_SOUL_CLEAVING = new ResourceLocation("jujutsucraftutility", "soul_cleaving");

    /**
     * Entity type tag; any attacker whose type is in it counts as a soul cleaver.
     */
    private static final TagKey<EntityType<?>> SOUL_CLEAVER_TAG = TagKey.m_203882_(
            Registries.f_256939_,
            new ResourceLocation("jujutsucraftutility", "soul_cleaver")
    );

    /**
     * Matched against the doubles returned by getMcreatorDouble, so only an exact value such as
     * 2815.0 matches. The -1.0 returned for a missing key is in neither set, so an absent key
     * never matches.
     */
    private static final Set<Double> BOOSTED_SOUL_SKILLS = Set.of(
            2815.0,
            1505.0,
            2108.0,
            3406.0
    );

    /**
     * Any match among the four values read from source and attacker ends the handler with no
     * drain, even when a boosted value also matches.
     */
    private static final Set<Double> BLACKLISTED_SKILLS = Set.of(
            105.0,
            112.0,
            106.0,
            107.0
    );

    /**
     * Looks under the "ForgeData" compound first, then at the root. A numeric tag is returned as a
     * double, and any other tag has its text parsed. If the text does not parse, the root is tried
     * next. -1.0 means not found or not readable.
     */
    private static double getMcreatorDouble(CompoundTag root, String key) {
        if (root == null) return -1.0;

        if (root.m_128441_("ForgeData")) {
            CompoundTag forge = root.m_128469_("ForgeData");
            if (forge.m_128441_(key)) {
                Tag baseTag = forge.m_128423_(key);
                if (baseTag instanceof NumericTag) return ((NumericTag) baseTag).m_7061_();
                // A parse failure is swallowed so the root-level lookup still runs.
                try { return Double.parseDouble(baseTag.m_7916_());} catch (Exception ignored) {}
            }
        }

        if (root.m_128441_(key)) {
            Tag baseTag = root.m_128423_(key);
            if (baseTag instanceof NumericTag) return ((NumericTag) baseTag).m_7061_();
            try { return Double.parseDouble(baseTag.m_7916_());} catch (Exception ignored) {}
        }
        return -1.0;
    }

    /**
     * Same ForgeData-then-root order as getMcreatorDouble, with double quotes stripped from the
     * tag's text. Callers treat the empty string as missing and fall back to another key.
     */
    private static String getMcreatorString(CompoundTag root, String key) {
        if (root == null) return "";

        if (root.m_128441_("ForgeData")) {
            CompoundTag forge = root.m_128469_("ForgeData");
            if (forge.m_128441_(key)) {
                return forge.m_128423_(key).m_7916_().replace("\"", "");
            }
        }

        if (root.m_128441_(key)) {
            return root.m_128423_(key).m_7916_().replace("\"", "");
        }
        return "";
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;

        CompoundTag victimNbt = victim.getPersistentData();
        // getDouble yields 0 for an absent key, so players whose pool JJCUSoulManager has not set
        // up, or has zeroed, are skipped.
        if (!victimNbt.m_128441_("jjcu_current_soul") || victimNbt.m_128459_("jjcu_max_soul") <= 0) return;

        double currentSoul = victimNbt.m_128459_("jjcu_current_soul");
        double maxSoul = victimNbt.m_128459_("jjcu_max_soul");

        // The direct entity is what touched the victim, such as a projectile; the second value is
        // the entity the source credits as responsible and may be null.
        Entity directSource = event.getSource().m_7640_();
        Entity trueAttacker = event.getSource().m_7639_();

        // Damage with no direct entity, such as falling, never drains soul.
        if (directSource == null) return;

        CompoundTag sourceRootNbt = directSource.getPersistentData();
        // "OWNER_UUID" is preferred, with "owner" as the fallback key when the first is missing.
        String ownerUuidStr = getMcreatorString(sourceRootNbt, "OWNER_UUID");
        if (ownerUuidStr.isEmpty()) ownerUuidStr = getMcreatorString(sourceRootNbt, "owner");

        // An owner loaded in this level replaces the credited attacker. Malformed UUID text throws
        // IllegalArgumentException and keeps the earlier attacker, as does an owner that is not
        // found.
        if (!ownerUuidStr.isEmpty() && victim.m_9236_() instanceof ServerLevel serverLevel) {
            try {
                UUID ownerUuid = UUID.fromString(ownerUuidStr);
                Entity actualOwner = serverLevel.m_8791_(ownerUuid);
                if (actualOwner != null) trueAttacker = actualOwner;
            } catch (IllegalArgumentException ignored) {}
        }
        // Final fallback so trueAttacker is never null for the reads below.
        if (trueAttacker == null) trueAttacker = directSource;

        double directSkill = getMcreatorDouble(sourceRootNbt, "skill");
        double directAttack = getMcreatorDouble(sourceRootNbt, "attack");

        CompoundTag attackerNbt = trueAttacker.getPersistentData();
        double attackerSkill = getMcreatorDouble(attackerNbt, "skill");
        double attackerAttack = getMcreatorDouble(attackerNbt, "attack");

        // All four values are checked; a single blacklisted one is enough to skip the hit.
        if (BLACKLISTED_SKILLS.contains(directSkill) || BLACKLISTED_SKILLS.contains(directAttack) ||
                BLACKLISTED_SKILLS.contains(attackerSkill) || BLACKLISTED_SKILLS.contains(attackerAttack)) {
            return;
        }

        boolean isSoulAttack = false;
        double soulDamageMultiplier = 0.0;

        // Check skill and attack IDs of the direct source and the attacker
        if (BOOSTED_SOUL_SKILLS.contains(directSkill) || BOOSTED_SOUL_SKILLS.contains(directAttack) ||
                BOOSTED_SOUL_SKILLS.contains(attackerSkill) || BOOSTED_SOUL_SKILLS.contains(attackerAttack)) {
            isSoulAttack = true;
            soulDamageMultiplier = JJCUConfig.SOUL_SKILL_MULTIPLIER.get();
        }

        // Scan the area around the victim for boosted-skill projectiles owned by the attacker
        if (!isSoulAttack && victim.m_9236_() instanceof ServerLevel projectileLevel) {
            // Box 16 blocks wide on X and Z, centered on the victim, reaching from 5 below to 32
            // above the feet. For a victim at y=64 it covers y 59 to 96.
            AABB scanArea = new AABB(
                    victim.m_20185_() - 8.0, victim.m_20186_() - 5.0, victim.m_20189_() - 8.0,
                    victim.m_20185_() + 8.0, victim.m_20186_() + 32.0, victim.m_20189_() + 8.0
            );

            List<Projectile> nearbyProjectiles = projectileLevel.m_45976_(Projectile.class, scanArea);
            // Compared as text with the owner strings read from projectiles, which have already
            // had their quotes stripped.
            String attackerUuidStr = trueAttacker.m_20148_().toString();

            for (Projectile projectile : nearbyProjectiles) {
                CompoundTag projNbt = projectile.getPersistentData();
                String projOwnerStr = getMcreatorString(projNbt, "OWNER_UUID");
                if (projOwnerStr.isEmpty()) projOwnerStr = getMcreatorString(projNbt, "owner");

                // An unowned projectile reads as "" and never equals a UUID string.
                if (projOwnerStr.equals(attackerUuidStr)) {
                    double projSkill = getMcreatorDouble(projNbt, "skill");
                    // Only the projectile's "skill" value is tested here, not its "attack".
                    if (BOOSTED_SOUL_SKILLS.contains(projSkill)) {
                        isSoulAttack = true;
                        soulDamageMultiplier = JJCUConfig.SOUL_SKILL_MULTIPLIER.get();
                        // One matching projectile is enough; the rest are not read.
                        break;
                    }
                }
            }
        }

        // Soul cleaver attackers: tagged or named entities, or players with the advancement
        if (!isSoulAttack) {
            // Tag membership is tested first; the registry path check runs only when the tag
            // fails.
            boolean matchesTag = trueAttacker.m_6095_().m_204039_(SOUL_CLEAVER_TAG);
            if (!matchesTag) {
                // The registry path is the part after the namespace, so a match holds for any
                // namespace containing those words.
                ResourceLocation attackerKey = EntityType.m_20613_(trueAttacker.m_6095_());
                String path = attackerKey.m_135815_();
                if (path.contains("itadori_yuji") || path.contains("sukuna")) {
                    matchesTag = true;
                }
            }

            // Non-player cleavers qualify for any hit type.
            if (matchesTag && !(trueAttacker instanceof ServerPlayer)) {
                isSoulAttack = true;
                soulDamageMultiplier = JJCUConfig.SOUL_CLEAVING_MULTIPLIER.get();
            }
            // Players only cleave the soul with physical or melee-type attacks
            else if (trueAttacker instanceof ServerPlayer attackingPlayer) {
                // The advancement can be missing from the server's list; hasAdv is then false
                // instead of throwing.
                Advancement adv = attackingPlayer.m_20194_().m_129889_().m_136041_(ADV_SOUL_CLEAVING);
                boolean hasAdv = adv != null && attackingPlayer.m_8960_().m_135996_(adv).m_8193_();

                if (matchesTag || hasAdv) {
                    // A player without the capability counts as not physical.
                    boolean isPhysical = attackingPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                            .map(capability -> capability.PhysicalAttack)
                            .orElse(false);

                    String directType = directSource.m_6095_().toString();
                    // Any one of these qualifies: the capability flag, the damage type id
                    // "player", or the text form of the direct source's entity type containing
                    // "attack" or "strike".
                    if (isPhysical || "player".equals(event.getSource().m_19385_()) || directType.contains("attack") || directType.contains("strike")) {
                        isSoulAttack = true;
                        soulDamageMultiplier = JJCUConfig.SOUL_CLEAVING_MULTIPLIER.get();
                    }
                }
            }
        }


        if (isSoulAttack) {
            // LivingDamageEvent carries the amount after armour and other reductions. With 10
            // damage and a 1.5 multiplier the drain is 15.
            double postMitigationDamage = event.getAmount();
            double finalSoulDrain = postMitigationDamage * soulDamageMultiplier;

            // A 15 drain from 12 current soul gives max(0, -3) = 0; JJCUSoulManager acts on the
            // zero on its next cycle.
            double newSoul = Math.max(0, currentSoul - finalSoulDrain);
            victimNbt.m_128347_("jjcu_current_soul", newSoul);
            // JJCUSoulManager waits its regeneration delay counted from this tick.
            victimNbt.m_128356_("jjcu_last_damaged_tick", victim.m_9236_().m_46467_());
            JJCUNetwork.sendToClient(victim, newSoul, maxSoul);
        }
    }
}
