// Stand-in for Minecraft 1.20.1's AdvancementProgress: the criteria a player has; done when all are.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    public final Set<String> awarded = new HashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    // isDone
    public boolean m_8193_() {
        return awarded.containsAll(advancement.criteria);
    }
}
