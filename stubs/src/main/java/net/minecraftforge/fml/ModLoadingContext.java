// Stand-in for Forge's ModLoadingContext: registers a mod's config file under <game dir>/config.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<ForgeConfigSpec, Path> configs = new LinkedHashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        Path file = ModLoader.gameDir.resolve("config").resolve(fileName);
        configs.put(spec, file);
        spec.load(file);
    }

    // Forge reloads a config file that changed on disk; the stand-in reads them all again when a world starts
    public void reloadConfigs() {
        configs.forEach(ForgeConfigSpec::load);
    }
}
