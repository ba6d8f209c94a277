// Stand-in for Minecraft 1.20.1's Advancement: an id, its criteria and its display title.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    public final List<String> criteria;
    public final Component title;
    public final boolean announce;

    public Advancement(ResourceLocation id, List<String> criteria, Component title, boolean announce) {
        this.id = id;
        this.criteria = criteria;
        this.title = title;
        this.announce = announce;
    }

    public ResourceLocation m_138327_() {
        return id;
    }

    public Component getChatComponent() {
        // Vanilla colours the bracketed title by frame and adds a hover, while this stub gives
        // plain text.
        return Component.m_237113_("[" + (title != null ? title.getString() : id.toString()) + "]");
    }
}
