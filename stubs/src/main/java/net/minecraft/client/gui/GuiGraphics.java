// Stand-in for Minecraft 1.20.1's GuiGraphics: prints what it would draw.
package net.minecraft.client.gui;

public class GuiGraphics {
    // drawString
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        System.out.println("[hud] text \"" + text + "\" at " + x + "," + y);
        return x + font.m_92895_(text);
    }

    // fill
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        // Prints corners exactly as passed, while vanilla fill first swaps each pair into a fixed
        // order.
        System.out.printf("[hud] fill %d,%d %d,%d #%08X%n", x1, y1, x2, y2, color);
    }
}
