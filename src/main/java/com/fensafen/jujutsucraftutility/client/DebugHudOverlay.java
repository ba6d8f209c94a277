/*
 * Draws a right-aligned, nine-line stats readout in the bottom-right corner of the screen after
 * the GUI renders, but only while isDebugVisible is true. Values come from the static client
 * fields, from the JujutsuCraft player-variable capability and from two effects on the local
 * player. Building the strings and measuring their widths happens in updateCachedStrings at most
 * about every 50 ms, and each frame render only draws the cached arrays. cachedLines and
 * cachedWidths share indexes, so a line's width must always be stored at the same slot as its
 * text.
 */
package com.fensafen.jujutsucraftutility.client;

import java.text.DecimalFormat;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraftutility", value = Dist.CLIENT)
public class DebugHudOverlay {

    // --- Client-Side State ---
    public static boolean isDebugVisible = false;
    /**
     * Client-side values shown on the overlay; this class only reads them, so whatever writes them
     * decides how fresh the Skill, Cnt6 and Output lines are.
     */
    public static double clientCnt6 = 0.0;
    public static double clientSkill = 0.0;
    public static int clientOutput = 100;

    // --- Formatting ---
    private static final DecimalFormat COMMA_FORMATTER = new DecimalFormat("#,##0");

    // --- Cached State ---
    private static final String[] cachedLines = new String[9];
    /**
     * Parallel to cachedLines: slot i holds the pixel width of line i, which render uses to
     * right-align that line.
     */
    private static final int[] cachedWidths = new int[9];
    /**
     * Starts at 0, so the first render after startup always passes the 50 ms check and fills the
     * caches before any drawing happens.
     */
    private static long lastCacheUpdate = 0;

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        if (!isDebugVisible) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        Font font = mc.f_91062_;
        long now = System.currentTimeMillis();

        // Cap until 50ms (20 times per second)
        if (now - lastCacheUpdate > 50) {
            updateCachedStrings(player, font);
            lastCacheUpdate = now;
        }

        GuiGraphics gui = event.getGuiGraphics();

        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        // Sets the start so that all nine 10-pixel rows end 5 pixels above the bottom edge; for
        // example, a height of 480 gives a first row at 480 - 90 - 5 = 385 and a last row at 465.
        int y = height - (cachedLines.length * 10) - 5;

        for (int i = 0; i < cachedLines.length; i++) {
            String line = cachedLines[i];
            // A null slot is skipped, but y still advances, so the remaining lines keep their
            // fixed rows.
            if (line != null) {
                // Right-aligns each line with a 5-pixel margin from the right edge, using its
                // cached width.
                int x = width - cachedWidths[i] - 5;
                gui.m_280488_(font, line, x, y, 0xFFFFFF);
            }
            y += 10;
        }
    }

    /**
     * Rebuilds all nine lines and then their widths; it must fill every slot before the width
     * loop, because each line is measured with the font.
     */
    private static void updateCachedStrings(LocalPlayer player, Font font) {
        // --- Read JujutsuCraft player variables ---
        JujutsucraftModVariables.PlayerVariables jjcVars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElseGet(JujutsucraftModVariables.PlayerVariables::new);

        // --- Calculate Vanilla Effects ---
        int strengthLevel = 0;
        MobEffectInstance strength = player.m_21124_(MobEffects.f_19600_);
        // The m_19564_ value is masked to its low 8 bits before adding one, so a value of 1 shows
        // as "Power: 2", and no effect shows as 0.
        if (strength != null) strengthLevel = (strength.m_19564_() & 255) + 1;

        int resistanceLevel = 0;
        MobEffectInstance resistance = player.m_21124_(MobEffects.f_19606_);
        // Unlike strength, this value is not masked, so it is shown as the raw value plus one.
        if (resistance != null) resistanceLevel = resistance.m_19564_() + 1;

        // --- Format all strings dynamically ---
        cachedLines[0] = "Output: " + clientOutput + "%";

        // --- Use JJCraft variables for Techniques ---
        cachedLines[1] = "Tec1: " + Math.round(jjcVars.PlayerCurseTechnique);
        cachedLines[2] = "Tec2: " + Math.round(jjcVars.PlayerCurseTechnique2);

        cachedLines[3] = "Skill: " + Math.round(clientSkill);
        // Rounds to two decimals: 1.23456 becomes 123.456, rounds to 123, and divides back to
        // 1.23.
        cachedLines[4] = "Cnt6: " + (Math.round(clientCnt6 * 100.0) / 100.0);
        cachedLines[5] = "Power: " + strengthLevel;
        cachedLines[6] = "Res: " + resistanceLevel;

        // --- Append comma format to Fame and Mastery ---
        cachedLines[7] = "Fame: " + COMMA_FORMATTER.format(Math.round(jjcVars.PlayerFame));
        // Rounded to a whole number, then grouped with commas by "#,##0", so 1234567.4 shows as
        // "Mastery: 1,234,567".
        cachedLines[8] = "Mastery: " + COMMA_FORMATTER.format(Math.round(jjcVars.PlayerTechniqueUsedNumber));

        // Cache the text widths
        for (int i = 0; i < cachedLines.length; i++) {
            cachedWidths[i] = font.m_92895_(cachedLines[i]);
        }
    }
}
