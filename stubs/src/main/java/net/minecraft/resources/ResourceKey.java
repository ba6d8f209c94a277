// Stand-in for Minecraft 1.20.1's ResourceKey: the id of a registry.
package net.minecraft.resources;

public class ResourceKey<T> {
    public final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }
}
