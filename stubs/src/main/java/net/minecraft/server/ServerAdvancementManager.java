// Stand-in for Minecraft 1.20.1's ServerAdvancementManager: every data/<namespace>/advancements/<path>.json on the class path.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public ServerAdvancementManager() {
        ResourceManager.find("data", "advancements").forEach((id, file) -> {
            JsonObject json = JsonParser.parseString(ResourceManager.read(file)).getAsJsonObject();
            JsonObject display = json.getAsJsonObject("display");
            Component title = null;
            boolean announce = false;
            if (display != null) {
                JsonElement text = display.get("title");
                title = text.isJsonPrimitive() ? Component.m_237113_(text.getAsString())
                        : text.getAsJsonObject().has("translate") ? Component.m_237110_(text.getAsJsonObject().get("translate").getAsString())
                        : Component.m_237113_(text.getAsJsonObject().get("text").getAsString());
                announce = !display.has("announce_to_chat") || display.get("announce_to_chat").getAsBoolean();
            }
            // Only criterion names are kept, so completion always means every criterion is met,
            // while the game reads requirement groups that one of several criteria can satisfy.
            advancements.put(id, new Advancement(id, new ArrayList<>(json.getAsJsonObject("criteria").keySet()), title, announce));
        });
    }

    // getAdvancement
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
