// Stand-in for Minecraft 1.20.1's Language: the en_us texts of every lang file on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
    private static Map<String, String> texts;

    public static synchronized String get(String key) {
        if (texts == null) {
            texts = new HashMap<>();
            ResourceManager.find("assets", "lang").forEach((id, file) -> {
                // Only en_us files are read, so no language setting changes the texts here, unlike
                // the game.
                if (id.m_135815_().equals("en_us")) {
                    JsonObject json = JsonParser.parseString(ResourceManager.read(file)).getAsJsonObject();
                    json.entrySet().forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
                }
            });
        }
        return texts.get(key);
    }
}
