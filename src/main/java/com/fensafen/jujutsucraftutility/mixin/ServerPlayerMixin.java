/*
 * Replaces the death broadcast in ServerPlayer.die when the damage id from m_19385_ contains
 * damage_combat, damage_curse or damage_animation. In that case it builds a translatable message
 * keyed under death.attack.jujutsucraft; every other death broadcasts the original message. The
 * redirect also receives die's DamageSource as a trailing argument, so the id, attacker and weapon
 * can be read.
 */
package com.fensafen.jujutsucraftutility.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ServerPlayer.class)
public class ServerPlayerMixin {

    @Redirect(
            method = "die",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/players/PlayerList;broadcastSystemMessage(Lnet/minecraft/network/chat/Component;Z)V"
            )
    )
    private void redirectDeathMessage(PlayerList playerList, Component originalMessage, boolean overlay, DamageSource source) {
        ServerPlayer player = (ServerPlayer) (Object) this;

        String damageId = source.m_19385_();

        if (damageId.contains("damage_combat") || damageId.contains("damage_curse") || damageId.contains("damage_animation")) {

            Entity attacker = source.m_7639_();

            // The weapon comes from m_7640_ while the attacker comes from m_7639_, so the two can
            // be different entities. A non-LivingEntity m_7640_ yields ItemStack.f_41583_ and
            // therefore no weapon.
            ItemStack weapon = source.m_7640_() instanceof LivingEntity livingAttacker
                    ? livingAttacker.m_21205_()
                    : ItemStack.f_41583_;

            // Example: the id damage_curse becomes jujutsucraft.damage_curse, giving the key
            // death.attack.jujutsucraft.damage_curse. An id that already contains jujutsucraft. is
            // used as is.
            String cleanPath = damageId.contains("jujutsucraft.") ? damageId : "jujutsucraft." + damageId;
            String translationPath = "death.attack." + cleanPath;

            Component customDeathMessage;

            // The key suffix sets the argument count. .item takes the victim, attacker and weapon
            // names, and is used only when the stack passes both the m_41619_ and m_41788_ checks.
            // .player takes the victim and attacker. The bare key takes only the victim, for when
            // there is no attacker.
            if (attacker != null) {
                if (!weapon.m_41619_() && weapon.m_41788_()) {
                    customDeathMessage = Component.m_237110_(translationPath + ".item",
                            player.m_5446_(),
                            attacker.m_5446_(),
                            weapon.m_41611_());
                } else {
                    customDeathMessage = Component.m_237110_(translationPath + ".player",
                            player.m_5446_(),
                            attacker.m_5446_());
                }
            } else {
                customDeathMessage = Component.m_237110_(translationPath, player.m_5446_());
            }

            playerList.m_240416_(customDeathMessage, overlay);

        } else {
            // The redirect replaces the original call, so this branch must still broadcast;
            // without it, all other death messages would be silent.
            playerList.m_240416_(originalMessage, overlay);
        }
    }
}
