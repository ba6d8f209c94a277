// Stand-in for Minecraft 1.20.1's Stats: the custom statistics type.
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Stats {
    // CUSTOM
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>(BuiltInRegistries.f_256771_);
}
