// Stand-in for JujutsuCraft's item list: the Sukuna finger.
package net.mcreator.jujutsucraft.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModItems {
    public static final RegistryObject<Item> SUKUNA_FINGER = new RegistryObject<>(new ResourceLocation("jujutsucraft", "sukuna_finger"), ForgeRegistries.ITEMS);
}
