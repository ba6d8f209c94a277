// Stand-in for Minecraft 1.20.1's PlayerAdvancements: one player's progress, kept across respawns.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final MinecraftServer server;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    public ServerPlayer player;

    public PlayerAdvancements(MinecraftServer server) {
        this.server = server;
    }

    // getOrStartProgress
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    // award: grants one criterion; completing the advancement is announced and posts AdvancementEarnEvent
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress current = m_135996_(advancement);
        if (current.m_8193_() || !advancement.criteria.contains(criterion) || !current.awarded.add(criterion)) return false;
        if (current.m_8193_()) {
            if (advancement.announce) {
                // Always the task message, while the game picks the goal or challenge text from
                // the advancement's frame and also checks the announceAdvancements game rule.
                server.m_6846_().m_240416_(Component.m_237110_("chat.type.advancement.task", player.m_5446_(), advancement.getChatComponent()), false);
            }
            MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        }
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementProgressEvent(player, advancement));
        return true;
    }
}
