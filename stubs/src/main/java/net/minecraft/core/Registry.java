// Stand-in for Minecraft 1.20.1's Registry (and Forge's IForgeRegistry): ids to values and back.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new LinkedHashMap<>();

    // register
    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.values.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        registry.values.put(id, value);
        registry.keys.put(value, id);
        return value;
    }

    public T getValue(ResourceLocation id) {
        // Unknown ids give null; Forge's defaulted registries, such as items, return their
        // default.
        return values.get(id);
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public Iterable<T> values() {
        return values.values();
    }
}
