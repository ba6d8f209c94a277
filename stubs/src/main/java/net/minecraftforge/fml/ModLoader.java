// Stand-in for Forge's mod loading: finds the @Mod classes and their event subscribers, constructs the mods, runs setup and key registration.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public class ModLoader {
    public static final EventBus MOD_BUS = new EventBus();
    public static Path gameDir;

    public static void load(Path gameDir) throws Exception {
        ModLoader.gameDir = gameDir;
        // The game's own registries are filled first
        List.of(MobEffects.f_19600_, SoundEvents.f_12490_, EntityType.PLAYER);
        List<Class<?>> classes = scan();
        List<Class<?>> mods = classes.stream().filter(type -> type.isAnnotationPresent(Mod.class))
                .sorted(Comparator.comparing(type -> !type.getAnnotation(Mod.class).value().equals("jujutsucraft"))).toList();
        for (Class<?> mod : mods) {
            String modId = mod.getAnnotation(Mod.class).value();
            mod.getConstructor().newInstance();
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
                if (subscriber.modid().equals(modId) || subscriber.modid().isEmpty() && type.getPackageName().startsWith(mod.getPackageName())) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
                }
            }
        }
        // Work queued during common setup runs at once, after all listeners; only this and key
        // registration are posted, not Forge's other lifecycle events such as client setup.
        MOD_BUS.post(new FMLCommonSetupEvent()).work.forEach(Runnable::run);
        MOD_BUS.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
    }

    // Every class on the class path that names Forge's @Mod annotations, found through the class loader's resources
    private static List<Class<?>> scan() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> found = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources(""))) {
            if (!url.getProtocol().equals("file")) continue;
            Path root = Paths.get(url.toURI());
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod")) continue;
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
                    if (type.isAnnotationPresent(Mod.class) || type.isAnnotationPresent(Mod.EventBusSubscriber.class)) found.add(type);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }
}
