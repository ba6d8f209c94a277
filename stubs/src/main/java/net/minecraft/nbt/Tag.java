// Stand-in for Minecraft 1.20.1's Tag: only what JujutsuCraft Utility and the stand-in call.
package net.minecraft.nbt;

public interface Tag {
    // copy
    Tag m_6426_();

    // getAsString
    String m_7916_();
}
