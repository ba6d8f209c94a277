// Stand-in for Minecraft 1.20.1's Style: colour and formatting of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null, false, false);

    public final TextColor color;
    public final boolean bold;
    public final boolean italic;

    private Style(TextColor color, boolean bold, boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    // withColor
    public Style m_131148_(TextColor color) {
        return new Style(color, bold, italic);
    }

    // withItalic
    public Style m_131155_(Boolean italic) {
        return new Style(color, bold, italic);
    }

    /**
     * Only colour, bold and italic are kept, so underline, reset and similar formats change
     * nothing, unlike the game.
     */
    Style apply(ChatFormatting format) {
        if (format.color != null) return new Style(TextColor.m_131266_(format.color), bold, italic);
        return new Style(color, bold || format == ChatFormatting.BOLD, italic || format == ChatFormatting.ITALIC);
    }
}
