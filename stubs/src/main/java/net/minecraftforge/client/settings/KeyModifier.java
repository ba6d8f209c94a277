// Stand-in for Forge's KeyModifier: a key that must be held with a key mapping's key.
package net.minecraftforge.client.settings;

import java.util.Set;

import net.minecraft.client.Minecraft;

public enum KeyModifier {
    CONTROL(341, 345), SHIFT(340, 344), ALT(342, 346), NONE();

    private final int[] keys;

    KeyModifier(int... keys) {
        this.keys = keys;
    }

    public boolean isActive() {
        Set<Integer> down = Minecraft.m_91087_().keysDown;
        for (int key : keys) {
            if (down.contains(key)) return true;
        }
        return keys.length == 0;
    }
}
