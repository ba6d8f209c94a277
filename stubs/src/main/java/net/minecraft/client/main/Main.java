// Stand-in for Minecraft 1.20.1's entry point: starts the game with Dev in a world and reads console lines from standard input.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    private static final Map<String, Integer> KEYS = Map.of("SPACE", 32, "LEFT_SHIFT", 340, "LEFT_CONTROL", 341, "LEFT_ALT", 342,
            "RIGHT_SHIFT", 344, "RIGHT_CONTROL", 345, "RIGHT_ALT", 346);

    // Options as the game takes them: --gameDir run --username Dev [--uuid <uuid>]
    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        // Arguments are taken strictly in pairs, so a flag without a value shifts every later
        // pair; the game's own parser knows which options take values and also accepts
        // --name=value.
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        String name = options.getOrDefault("--username", "Dev");
        ModLoader.load(Paths.get(options.getOrDefault("--gameDir", "run")).toAbsolutePath());
        Minecraft.m_91087_().startWorld(new GameProfile(options.containsKey("--uuid") ? UUID.fromString(options.get("--uuid")) : offlineUUID(name), name));
        // Standard input drives the session here: each line goes to run until it returns false or
        // input ends, whereas the game's entry point reads nothing from the console.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line = in.readLine();
        while (line != null && run(line)) line = in.readLine();
        if (line == null) Minecraft.m_91087_().stopWorld();
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // One console line; false once the game stops
    public static boolean run(String line) {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer server = mc.getSingleplayerServer();
        String[] words = line.trim().split(" +");
        try {
            if (line.isBlank() || line.startsWith("#")) return true;
            if (line.startsWith("/")) {
                chat(mc.serverPlayer(), line);
                return true;
            }
            switch (words[0]) {
                case "as" -> chat(server.m_6846_().getPlayerByName(words[1]), line.substring(line.indexOf('/')));
                case "join" -> server.m_6846_().placeNewPlayer(new ServerPlayer(server, server.overworld(), new GameProfile(offlineUUID(words[1]), words[1])), false);
                case "press" -> mc.keysDown.add(key(words[1]));
                case "release" -> mc.keysDown.remove(key(words[1]));
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) mc.runTick();
                }
                case "screen" -> {
                    Thread.sleep(50);
                    mc.render();
                }
                case "stats" -> BuiltInRegistries.f_256771_.values().forEach(id -> System.out.println("[stats] " + id + " " + mc.serverPlayer().m_8951_().m_13015_(Stats.f_12988_.m_12902_(id))));
                case "jjc" -> jjc(mc.serverPlayer(), words);
                case "travel" -> server.changeDimension(mc.serverPlayer(), server.getLevel(new ResourceLocation(words[1])));
                case "quit" -> {
                    mc.stopWorld();
                    return false;
                }
                default -> System.out.println("Unknown line: " + line);
            }
        } catch (Exception e) {
            System.out.println("Error: " + e);
        }
        return true;
    }

    private static void chat(ServerPlayer player, String command) {
        player.server.getCommands().performCommand(new CommandSourceStack(player.server, player, player.permissionLevel), command.substring(1));
    }

    private static int key(String name) {
        String upper = name.toUpperCase();
        if (upper.length() == 1) return upper.charAt(0);
        if (!KEYS.containsKey(upper)) throw new IllegalArgumentException("Unknown key " + name);
        return KEYS.get(upper);
    }

    // JujutsuCraft's own play: a field of Dev's PlayerVariables (synced), or else a number in Dev's persistent data
    private static void jjc(ServerPlayer player, String[] words) throws ReflectiveOperationException {
        JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        Field field;
        try {
            field = JujutsucraftModVariables.PlayerVariables.class.getField(words[1]);
        } catch (NoSuchFieldException e) {
            player.getPersistentData().m_128347_(words[1], Double.parseDouble(words[2]));
            return;
        }
        if (field.getType() == double.class) field.setDouble(vars, Double.parseDouble(words[2]));
        else if (field.getType() == boolean.class) field.setBoolean(vars, Boolean.parseBoolean(words[2]));
        else field.set(vars, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(words[2])), words.length > 3 ? Integer.parseInt(words[3]) : 1));
        vars.syncPlayerVariables(player);
    }
}
