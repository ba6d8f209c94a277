// Stand-in for Minecraft 1.20.1's Item: a plain item, known by its registry id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    public ResourceLocation id() {
        return ForgeRegistries.ITEMS.getKey(this);
    }
}
