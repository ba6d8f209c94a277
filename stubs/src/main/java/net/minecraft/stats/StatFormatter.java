// Stand-in for Minecraft 1.20.1's StatFormatter: how a statistic's value is shown.
package net.minecraft.stats;

public interface StatFormatter {
    // DEFAULT
    StatFormatter f_12873_ = value -> String.format("%,d", value);

    String format(int value);
}
