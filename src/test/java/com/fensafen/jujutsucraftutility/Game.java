package com.fensafen.jujutsucraftutility;

import com.mojang.authlib.GameProfile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModLoader;

// Drives the stand-in game's launcher in process: the game starts once, each play is a fresh world
public final class Game {
    /**
     * The UUID play(String...) gives Dev, derived from the name the same way an offline login
     * would.
     */
    public static final UUID DEV = Main.offlineUUID("Dev");
    private static Path dir;

    /**
     * Synchronized so that only one temp directory is made and the mods are loaded once per JVM.
     */
    public static synchronized Path start() throws Exception {
        if (dir == null) {
            dir = Files.createTempDirectory("jjcu-game");
            ModLoader.load(dir);
        }
        return dir;
    }

    public static Path config() throws Exception {
        return start().resolve("config").resolve("JJCUConfig.toml");
    }

    // Sets a value in the config file; it is read at the next world start
    public static void set(String key, String value) throws Exception {
        String text = Files.readString(config());
        // The key is used as a regex fragment, so it must be a plain name. quoteReplacement keeps
        // a "$" or "\" in the value from being read as a group reference.
        Files.writeString(config(), text.replaceAll("(?m)^(\\s*" + key + " = ).*$", "$1" + Matcher.quoteReplacement(value)));
    }

    public static String play(String... lines) throws Exception {
        return play(DEV, lines);
    }

    // A fresh world with Dev (of the given UUID) in it, then the console lines; what was printed
    public static String play(UUID uuid, String... lines) throws Exception {
        start();
        Minecraft mc = Minecraft.m_91087_();
        // Stops the previous world first whenever a client player exists.
        if (mc.f_91074_ != null) mc.stopWorld();
        Thread.sleep(600);
        // The world-start output is returned together with the output of the lines.
        return capture(() -> mc.startWorld(new GameProfile(uuid, "Dev"))) + then(lines);
    }

    // More console lines in the same world; "sleep N" waits N ms
    public static String then(String... lines) throws Exception {
        return capture(() -> {
            for (String line : lines) {
                // "sleep N" is handled here and never reaches Main.run.
                if (line.startsWith("sleep ")) Thread.sleep(Long.parseLong(line.substring(6)));
                else Main.run(line);
            }
        });
    }

    private interface Steps {
        void run() throws Exception;
    }

    /**
     * Swaps System.out while the steps run and restores it in finally. If a step throws, its
     * output is neither echoed nor returned.
     */
    private static String capture(Steps steps) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            steps.run();
        } finally {
            System.setOut(console);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        console.print(text);
        return text;
    }

    public static JujutsucraftModVariables.PlayerVariables vars(Player player) {
        // Null when the player has no such capability.
        return player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }

    public static ServerPlayer dev() {
        return Minecraft.m_91087_().serverPlayer();
    }

    // The UUID in the last "Summoned new ..." line
    public static String summoned(String printed) {
        // The greedy ".*" takes the last parentheses on a line, and the loop keeps the last match.
        // Returns null when nothing was summoned.
        Matcher matcher = Pattern.compile("Summoned new .* \\((.*)\\)").matcher(printed);
        String uuid = null;
        while (matcher.find()) uuid = matcher.group(1);
        return uuid;
    }

    public static void restoreConfig() throws IOException {
        // Deleting the file keeps one test's edits from reaching the next test's world.
        if (dir != null) Files.deleteIfExists(dir.resolve("config").resolve("JJCUConfig.toml"));
    }
}
