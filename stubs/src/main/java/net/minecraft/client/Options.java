// Stand-in for Minecraft 1.20.1's Options: the key mappings and whether the HUD is hidden.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    // hideGui
    public boolean f_92062_;
}
