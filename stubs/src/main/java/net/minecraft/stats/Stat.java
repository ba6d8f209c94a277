// Stand-in for Minecraft 1.20.1's Stat: a value of a statistic type.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value, StatFormatter formatter) {
}
