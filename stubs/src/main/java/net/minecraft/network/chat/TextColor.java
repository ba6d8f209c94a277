// Stand-in for Minecraft 1.20.1's TextColor: an RGB colour.
package net.minecraft.network.chat;

public class TextColor {
    public final int rgb;

    private TextColor(int rgb) {
        this.rgb = rgb;
    }

    // fromRgb
    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb);
    }
}
