// Stand-in for Minecraft 1.20.1's client: the local player, keyboard, font, window, the integrated server and the game tick.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoadingContext;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    // player
    public LocalPlayer f_91074_;
    // font
    public final Font f_91062_ = new Font();
    // options
    public final Options f_91066_ = new Options();
    public final Set<Integer> keysDown = new HashSet<>();
    private final Window window = new Window(427, 240);
    private MinecraftServer server;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public Window m_91268_() {
        return window;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    // The server's copy of the local player
    public ServerPlayer serverPlayer() {
        return f_91074_ == null || server == null ? null : server.m_6846_().getPlayer(f_91074_.m_20148_());
    }

    // A new integrated server, with the local player logged in on both sides
    public void startWorld(GameProfile profile) {
        ModLoadingContext.get().reloadConfigs();
        server = new MinecraftServer();
        keysDown.clear();
        f_91074_ = new LocalPlayer(new Level(new ResourceLocation("overworld"), true), profile);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(f_91074_));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        player.permissionLevel = 4;
        server.m_6846_().placeNewPlayer(player, true);
    }

    public void stopWorld() {
        new ArrayList<>(server.m_6846_().getPlayers()).forEach(server.m_6846_()::remove);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        f_91074_ = null;
        server = null;
    }

    // One game tick: the client polls its keys, the server ticks, then the client's player
    public void runTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Both client tick phases fire back to back before the local player ticks, while in the
        // game the player ticks between them and the integrated server runs on its own thread.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        server.tickServer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, LogicalSide.CLIENT, f_91074_));
        f_91074_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, LogicalSide.CLIENT, f_91074_));
    }

    // One frame of the HUD
    public void render() {
        // Only posts the Post event with a fresh GuiGraphics, so nothing is drawn.
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics()));
    }
}
