/*
 * Draws a soul bar at the vertical center of the left side of the screen, with a "Soul:
 * current/max" label above it, after the GUI renders. It shows only when there is a local player,
 * f_92062_ on f_91066_ is false, and clientMaxSoul is above zero. The fill width and text are
 * recomputed only when the current or maximum value changes from the last cached pair. Logging in
 * and logging out clear both the values and the cache.
 */
package com.fensafen.jujutsucraftutility.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility", value = Dist.CLIENT)
public class JJCUSoulHudOverlay {

    // --- Client State ---
    public static double clientCurrentSoul = 0.0;
    public static double clientMaxSoul = 0.0;

    // --- Cached State ---
    private static double lastCurrentSoul = -1.0;
    /**
     * The -1.0 sentinels force a recompute on the first render with real values, even when those
     * values are 0.
     */
    private static double lastMaxSoul = -1.0;
    private static String cachedReadoutText = "";
    private static int cachedFillWidth = 0;

    private static final int BAR_WIDTH = 85;
    private static final int BAR_HEIGHT = 8;
    private static final int X_POSITION = 12;

    @SubscribeEvent
    public static void renderHud(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        // Hides the bar until a positive maximum is known, which also keeps the ratio below from
        // dividing by zero.
        if (clientMaxSoul <= 0) return;

        double currentSoul = clientCurrentSoul;
        double maxSoul = clientMaxSoul;

        if (currentSoul != lastCurrentSoul || maxSoul != lastMaxSoul) {
            lastCurrentSoul = currentSoul;
            lastMaxSoul = maxSoul;

            float fillRatio = (float) (currentSoul / maxSoul);
            // Clamps the ratio to 0..1, so with a maximum of 120, a current value of 30 fills 85 ×
            // 0.25 = 21 pixels (truncated from 21.25), and a current value of 150 fills all 85.
            float clampedRatio = Math.max(0.0f, Math.min(1.0f, fillRatio));

            cachedFillWidth = (int) (BAR_WIDTH * clampedRatio);
            cachedReadoutText = "Soul: " + Math.round(currentSoul) + "/" + Math.round(maxSoul);
        }

        GuiGraphics gui = event.getGuiGraphics();
        Font font = mc.f_91062_;
        // Half the screen height minus half of the 8-pixel bar, so the bar is vertically centered.
        int yPosition = (mc.m_91268_().m_85446_() >> 1) - 4;

        // The dark backing is drawn first and 1 pixel larger on every side, so the fill drawn
        // after it sits inside a border.
        gui.m_280509_(X_POSITION - 1, yPosition - 1, X_POSITION + BAR_WIDTH + 1, yPosition + BAR_HEIGHT + 1, 0xAA000000);

        if (cachedFillWidth > 0) {
            // Filled teal
            gui.m_280509_(X_POSITION, yPosition, X_POSITION + cachedFillWidth, yPosition + BAR_HEIGHT, 0xFF00A3A3);
        }

        // Draws the label 11 pixels above the bar's top edge, clear of the 1-pixel border.
        gui.m_280056_(font, cachedReadoutText, X_POSITION, yPosition - 11, 0xFFFFFF, true);
    }

    @SubscribeEvent
    public static void onClientDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        resetClientCache();
    }

    @SubscribeEvent
    public static void onClientConnect(ClientPlayerNetworkEvent.LoggingIn event) {
        resetClientCache();
    }

    /**
     * Restores the same values as the field initializers, so the next session starts hidden and
     * recomputes the cache on its first real values.
     */
    public static void resetClientCache() {
        clientCurrentSoul = 0.0;
        clientMaxSoul = 0.0;
        lastCurrentSoul = -1.0;
        lastMaxSoul = -1.0;
        cachedReadoutText = "";
        cachedFillWidth = 0;
    }
}
