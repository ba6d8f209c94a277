// Stand-in for Minecraft 1.20.1's BuiltInRegistries: the custom statistics registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class BuiltInRegistries {
    // CUSTOM_STAT
    public static final Registry<ResourceLocation> f_256771_ = new Registry<>();
}
