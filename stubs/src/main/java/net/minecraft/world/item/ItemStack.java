// Stand-in for Minecraft 1.20.1's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    // EMPTY
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    public Component customName;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    // is
    public boolean m_150930_(Item item) {
        return this.item == item && !m_41619_();
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public Item m_41720_() {
        return item;
    }

    // hasCustomHoverName
    public boolean m_41788_() {
        return customName != null;
    }

    // getDisplayName
    public Component m_41611_() {
        // The name is plain text, with none of the rarity colour or hover text the game adds.
        return Component.m_237113_("[" + (customName != null ? customName.getString() : m_41619_() ? "Air" : item.id().toName()) + "]");
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // The custom name is not saved, so of() gives the stack back without one.
        tag.putString("id", m_41619_() ? "minecraft:air" : item.id().toString());
        tag.m_128344_("Count", (byte) m_41613_());
        return tag;
    }

    public static ItemStack of(CompoundTag tag) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(tag.getString("id")));
        return item == null ? f_41583_ : new ItemStack(item, tag.m_128451_("Count"));
    }
}
