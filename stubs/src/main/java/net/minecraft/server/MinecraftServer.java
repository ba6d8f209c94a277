// Stand-in for Minecraft 1.20.1's integrated server: two levels, the player list, advancements, commands and the tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.LogicalSide;

public class MinecraftServer {
    private final Map<ResourceLocation, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();

    public MinecraftServer() {
        // Only the overworld and the nether exist, while vanilla also has the end, so getLevel
        // gives null for it here.
        for (String dimension : new String[] {"overworld", "the_nether"}) {
            levels.put(new ResourceLocation(dimension), new ServerLevel(this, new ResourceLocation(dimension)));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    // getAdvancements
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    // getPlayerList
    public PlayerList m_6846_() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return levels.get(new ResourceLocation("overworld"));
    }

    public ServerLevel getLevel(ResourceLocation dimension) {
        return levels.get(dimension);
    }

    public Entity findEntity(UUID uuid) {
        return levels.values().stream().map(level -> level.m_8791_(uuid)).filter(Objects::nonNull).findFirst().orElse(null);
    }

    // Moves a player to another level
    public void changeDimension(ServerPlayer player, ServerLevel destination) {
        player.m_9236_().removeEntity(player);
        destination.addFreshEntity(player);
        // Posted with only the player, while Forge's event also names the dimensions the player
        // left and entered.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    // One game tick: time, then each player with its tick events, then the other entities
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        levels.values().forEach(level -> level.gameTime++);
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, LogicalSide.SERVER, player));
            if (!playerList.getPlayers().contains(player)) continue;
            player.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, LogicalSide.SERVER, player));
        }
        for (ServerLevel level : levels.values()) {
            for (Entity entity : new ArrayList<>(level.entities())) {
                if (!(entity instanceof ServerPlayer) && entity.m_6084_()) entity.tick();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
