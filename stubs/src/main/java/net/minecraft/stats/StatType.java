// Stand-in for Minecraft 1.20.1's StatType: the stats of one kind; a value its registry lacks fails, as in the game.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Registry;

public class StatType<T> {
    private final Registry<T> registry;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(Registry<T> registry) {
        this.registry = registry;
    }

    // get
    public Stat<T> m_12899_(T value, StatFormatter formatter) {
        Objects.requireNonNull(registry.getKey(value), () -> "Unregistered statistic " + value);
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v, formatter));
    }

    public Stat<T> m_12902_(T value) {
        return m_12899_(value, StatFormatter.f_12873_);
    }
}
