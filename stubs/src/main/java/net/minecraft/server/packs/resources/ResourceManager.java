// Stand-in for Minecraft 1.20.1's resource manager: finds <root>/<namespace>/<kind>/<path>.json files on the class path.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {

    // Every file, by id; files of the same id from several roots are all kept (a tag merges them)
    public static Map<ResourceLocation, Path> find(String root, String kind) {
        Map<ResourceLocation, Path> found = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(root))) {
                // Only directories on disk are read; class path entries inside jars are skipped.
                if (!url.getProtocol().equals("file")) continue;
                Path rootDir = Paths.get(url.toURI());
                try (Stream<Path> namespaces = Files.list(rootDir)) {
                    for (Path namespace : namespaces.toList()) {
                        Path dir = namespace.resolve(kind);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            files.filter(file -> file.toString().endsWith(".json")).sorted().forEach(file -> {
                                String path = dir.relativize(file).toString().replace('\\', '/');
                                ResourceLocation id = new ResourceLocation(namespace.getFileName().toString(), path.substring(0, path.length() - 5));
                                // A second file with an id already found is dropped in favour of
                                // the first, so same-id files from several roots are not merged
                                // here as the game merges tags.
                                found.merge(id, file, (first, second) -> first);
                            });
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    public static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
