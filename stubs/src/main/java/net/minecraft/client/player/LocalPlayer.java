// Stand-in for Minecraft 1.20.1's LocalPlayer: the client's player; it sees the effects the server gives it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public Map<MobEffect, MobEffectInstance> m_21221_() {
        // Reads the server player's effects, unlike the game, whose client player keeps its own
        // synced copy.
        ServerPlayer player = Minecraft.m_91087_().serverPlayer();
        return player != null ? player.m_21221_() : super.m_21221_();
    }
}
