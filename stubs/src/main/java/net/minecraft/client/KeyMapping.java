// Stand-in for Minecraft 1.20.1's KeyMapping (with Forge's modifier): down while its key and modifier are held.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping {
    private final String name;
    private final KeyModifier modifier;
    private final int key;
    private final String category;

    /**
     * The conflict context and input type are dropped here.
     */
    public KeyMapping(String name, KeyConflictContext context, KeyModifier modifier, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.modifier = modifier;
        this.key = key;
        this.category = category;
    }

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this(name, context, KeyModifier.NONE, type, key, category);
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public int getKey() {
        return key;
    }

    public KeyModifier getKeyModifier() {
        return modifier;
    }

    // isDown
    public boolean m_90857_() {
        // Forge also checks the conflict context here, and this stub does not.
        return Minecraft.m_91087_().keysDown.contains(key) && modifier.isActive();
    }
}
