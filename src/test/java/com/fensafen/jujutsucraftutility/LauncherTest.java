/*
 * Tests the launcher's jobs in turn: the config file and its reload, the /jjcu commands and their
 * operator checks, the registered keys, HUD lines driven by synced data, the developer packet and
 * the reflection helper. Each test starts its own world through Game, and assertions read the
 * printed console text, Dev's persistent data and both the server and client copies of the
 * JujutsuCraft variables.
 */
package com.fensafen.jujutsucraftutility;

import static com.fensafen.jujutsucraftutility.Game.dev;
import static com.fensafen.jujutsucraftutility.Game.play;
import static com.fensafen.jujutsucraftutility.Game.then;
import static com.fensafen.jujutsucraftutility.Game.vars;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensafen.jujutsucraftutility.network.JJCUNetwork;
import com.fensafen.jujutsucraftutility.network.TestPacket;
import com.fensafen.jujutsucraftutility.utils.JJCReflectionHelper;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.settings.KeyModifier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The jobs the launcher runs: config, commands, keys, data sync, the developer packet, the reflection helper
class LauncherTest {

    /**
     * Deletes the edited config after each test, so the defaults apply again at the next world
     * start.
     */
    @AfterEach
    void defaults() throws Exception {
        Game.restoreConfig();
    }

    /**
     * The first play writes the config with its four sections and commented defaults. Edits then
     * apply from the next play onward.
     */
    @Test
    void configFileIsWrittenAndAnEditIsReadAtTheNextWorld() throws Exception {
        play();
        String text = Files.readString(Game.config());
        for (String section : List.of("[Poison]", "[Skills]", "[Soul]", "[Output]")) assertTrue(text.contains(section), section);
        assertTrue(text.contains("# How much Cursed Energy it costs to extend your domain."));
        assertTrue(text.contains("domain_extension_cost = 1250"));

        Game.set("domain_extension_cost", "2000");
        assertTrue(play("press J", "tick", "release J", "tick").contains("Not enough Cursed Energy! (Requires 2000)"));
        // A negative cost is not used: the refusal still names the default of 1250.
        Game.set("domain_extension_cost", "-3");
        assertTrue(play("press J", "tick", "release J", "tick").contains("Not enough Cursed Energy! (Requires 1250)"));
    }

    /**
     * The nine HUD text lines appear in a fixed name order, and the first one is drawn at 350,145.
     */
    @Test
    void debugDisplayTogglesTheNineLines() throws Exception {
        String printed = play("/jjcu DebugDisplay", "tick", "screen");
        assertTrue(printed.contains("[Dev] Debug Display: ON"));
        List<String> lines = printed.lines().filter(line -> line.startsWith("[hud] text")).collect(Collectors.toList());
        assertEquals(9, lines.size());
        String[] names = {"Output", "Tec1", "Tec2", "Skill", "Cnt6", "Power", "Res", "Fame", "Mastery"};
        for (int i = 0; i < 9; i++) assertTrue(lines.get(i).startsWith("[hud] text \"" + names[i] + ": "), lines.get(i));
        assertTrue(lines.get(0).endsWith("at 350,145"));
        // /effect amplifiers count from zero, so strength amplifier 2 shows as Power 3 and default
        // resistance shows as Res 1.
        printed = then("/effect give @s minecraft:strength 10 2", "/effect give @s minecraft:resistance 10", "screen");
        assertTrue(printed.contains("[hud] text \"Power: 3\"") && printed.contains("[hud] text \"Res: 1\""));

        // Turning the display off removes every HUD line. An operator can set it for Alex, while
        // Alex's own command is rejected.
        printed = then("/jjcu DebugDisplay", "tick", "screen", "join Alex", "/jjcu DebugDisplay Alex", "as Alex /jjcu DebugDisplay Dev");
        assertTrue(printed.contains("[Dev] Debug Display: OFF"));
        assertFalse(printed.contains("[hud]"));
        assertTrue(printed.contains("[Dev] Set Debug Display for Alex to ON"));
        assertTrue(printed.contains("[Alex] Your Debug Display was turned ON"));
        assertTrue(printed.contains("[Alex] Unknown or incomplete command"));
    }

    /**
     * 1500 plus 250 prints as 1,750 with a grouping separator, -5 fails the 0.0 minimum, and
     * Alex's own set is rejected.
     */
    @Test
    void fameIsSetAndAddedByOperatorsOnly() throws Exception {
        String printed = play("/jjcu fame set 1500", "/jjcu fame add 250", "/jjcu fame set -5", "/jjcu DebugDisplay", "tick", "screen",
                "join Alex", "/jjcu fame set 10 Alex", "as Alex /jjcu fame set 5");
        assertTrue(printed.contains("[Dev] Successfully set Fame for Dev to 1,500"));
        assertTrue(printed.contains("[Dev] Successfully added 250 Fame to Dev (New Total: 1,750)"));
        assertTrue(printed.contains("[Dev] Double must not be less than 0.0, found -5.0"));
        assertTrue(printed.contains("[hud] text \"Fame: 1,750\""));
        assertTrue(printed.contains("[Alex] Unknown or incomplete command"));
        assertEquals(10.0, vars(dev().server.m_6846_().getPlayerByName("Alex")).PlayerFame);
    }

    /**
     * Mastery is stored in PlayerTechniqueUsedNumber: 40 plus 2 is 42 both on the HUD and in the
     * variable.
     */
    @Test
    void masteryIsSetAndAdded() throws Exception {
        String printed = play("/jjcu mastery set 40", "/jjcu mastery add 2", "/jjcu DebugDisplay", "tick", "screen");
        assertTrue(printed.contains("[Dev] Successfully set Mastery for Dev to 40"));
        assertTrue(printed.contains("[Dev] Successfully added 2 Mastery to Dev (New Total: 42)"));
        assertTrue(printed.contains("[hud] text \"Mastery: 42\""));
        assertEquals(42.0, vars(dev()).PlayerTechniqueUsedNumber);
    }

    /**
     * The level argument has a minimum of 1.0, so 0.5 is refused and the level stays 5.0.
     */
    @Test
    void playerLevelIsSetFromOneUp() throws Exception {
        String printed = play("/jjcu PlayerLevel 5", "/jjcu PlayerLevel 0.5", "join Alex", "as Alex /jjcu PlayerLevel 9");
        assertTrue(printed.contains("[Dev] Successfully set Jujutsucraft Player Level for Dev to 5.0"));
        assertTrue(printed.contains("[Dev] Double must not be less than 1.0, found 0.5"));
        assertTrue(printed.contains("[Alex] Unknown or incomplete command"));
        assertEquals(5.0, vars(dev()).PlayerLevel);
    }

    /**
     * Shikigami 2, 5, 9 and 11 become -2.0 both in persistent data and in the capability NBT,
     * while shikigami 1 stays 0.0.
     */
    @Test
    void shikigamiMergeKillsFourInBothPlaces() throws Exception {
        assertTrue(play("/jjcu ShikigamiMerge").contains("[Dev] You killed Divine Dog Black, the Great Serpent, Round Deer, and Tiger Funeral."));
        for (int id : new int[] {2, 5, 9, 11}) {
            assertEquals(-2.0, dev().getPersistentData().m_128459_("TenShadowsTechnique" + id));
            // Any result other than a CompoundTag gives 0 and fails the check.
            assertEquals(-2.0, vars(dev()).writeNBT() instanceof net.minecraft.nbt.CompoundTag nbt ? nbt.m_128459_("TenShadowsTechnique" + id) : 0);
        }
        assertEquals(0.0, vars(dev()).TenShadowsTechnique1);
        // The client player's copy also reads -2.0, so the merge is synced.
        assertEquals(-2.0, vars(Minecraft.m_91087_().f_91074_).TenShadowsTechnique9);
    }

    /**
     * The reset zeroes merged shikigami and also writes TenShadowsTechnique14 into persistent
     * data.
     */
    @Test
    void shikigamiResetRevivesEveryShikigami() throws Exception {
        String printed = play("/jjcu ShikigamiMerge", "/jjcu ShikigamiReset", "join Alex", "/jjcu ShikigamiReset Alex");
        assertTrue(printed.contains("[Dev] Successfully revived every shikigami."));
        assertTrue(printed.contains("[Dev] Brought every shikigami back to life for Alex."));
        assertTrue(printed.contains("[Alex] Your shikigami were reset."));
        assertEquals(0.0, dev().getPersistentData().m_128459_("TenShadowsTechnique2"));
        assertTrue(dev().getPersistentData().m_128441_("TenShadowsTechnique14"));
        assertEquals(0.0, vars(dev()).TenShadowsTechnique11);
    }

    /**
     * Race flags are stored as byte tags, so true reads back as "1b", and a non-boolean argument
     * is refused.
     */
    @Test
    void raceTagsAreByteTags() throws Exception {
        String printed = play("/jjcu CursedSpirit true", "join Alex", "/jjcu CurseUser true Alex", "/jjcu JujutsuSorcerer maybe");
        assertTrue(printed.contains("[Dev] §aSuccessfully set tag §eCursedSpirit §afor Dev to: §ftrue"));
        assertTrue(printed.contains("[Dev] §aSuccessfully set tag §eCurseUser §afor Alex to: §ftrue"));
        assertTrue(printed.contains("[Dev] Invalid bool, expected true or false but found 'maybe'"));
        assertEquals("1b", dev().getPersistentData().m_128423_("CursedSpirit").toString());
    }

    /**
     * The six keys are checked in registration order against the keys that AbilitiesTest presses:
     * LEFT_SHIFT with ALT, G, J, V, N and H. Every key also needs a language entry.
     */
    @Test
    void sixKeysAreRegisteredWithTheirNames() throws Exception {
        play();
        List<KeyMapping> keys = Minecraft.m_91087_().f_91066_.keyMappings.stream()
                .filter(key -> key.getCategory().equals("key.categories.jujutsucraftutility")).collect(Collectors.toList());
        assertEquals(List.of("rct_output", "cursed_sense", "domain_extension", "burnout_reset", "cursed_energy_mastery", "hollow_wicker_basket"),
                keys.stream().map(key -> key.getName().substring("key.jujutsucraftutility.".length())).collect(Collectors.toList()));
        assertEquals(List.of(340, 71, 74, 86, 78, 72), keys.stream().map(KeyMapping::getKey).collect(Collectors.toList()));
        assertEquals(KeyModifier.ALT, keys.get(0).getKeyModifier());
        for (KeyMapping key : keys) assertTrue(Language.get(key.getName()) != null, key.getName());
        assertEquals("JujutsuCraft Utility", Language.get("key.categories.jujutsucraftutility"));
    }

    /**
     * After death the cnt6, skill and technique values still reach the HUD; cnt6 set to 4 shows as
     * "4.0".
     */
    @Test
    void hudFollowsDataAtOnceAndAcrossDeath() throws Exception {
        String printed = play("/jjcu DebugDisplay", "jjc cnt6 2.5", "jjc skill 3", "jjc PlayerCurseTechnique 7", "tick", "screen");
        assertTrue(printed.contains("[hud] text \"Cnt6: 2.5\""));
        assertTrue(printed.contains("[hud] text \"Skill: 3\""));
        assertTrue(printed.contains("[hud] text \"Tec1: 7\""));
        printed = then("/damage @s 100", "jjc cnt6 4", "tick", "screen");
        assertTrue(printed.contains("[all] Dev died"));
        assertTrue(printed.contains("[hud] text \"Cnt6: 4.0\""));
        assertTrue(printed.contains("[hud] text \"Skill: 3\""));
        assertTrue(printed.contains("[hud] text \"Tec1: 7\""));
    }

    /**
     * A packet from Dev's default UUID leaves Fame at 0. After restarting with another fixed UUID,
     * the same packet gives 1000 on both server and client.
     */
    @Test
    void testPacketRewardsOnlyTheDeveloper() throws Exception {
        play();
        JJCUNetwork.CHANNEL.sendToServer(new TestPacket());
        assertEquals(0.0, vars(dev()).PlayerFame);
        play(UUID.fromString("00000000-0000-4000-8000-000000000000"));
        JJCUNetwork.CHANNEL.sendToServer(new TestPacket());
        assertEquals(1000.0, vars(dev()).PlayerFame);
        assertEquals(1000.0, vars(Minecraft.m_91087_().f_91074_).PlayerFame);
    }

    /**
     * Unknown names and a null player both return the given default of -1.0. The toggle returns
     * the new Debug state and syncs it to the client.
     */
    @Test
    void reflectionHelperReadsAndTogglesJujutsuCraftVariables() throws Exception {
        play("/jjcu fame set 12");
        ServerPlayer player = dev();
        assertEquals(12.0, JJCReflectionHelper.getJJCVariable(player, "PlayerFame", -1.0));
        assertEquals(-1.0, JJCReflectionHelper.getJJCVariable(player, "NoSuchVariable", -1.0));
        assertEquals(-1.0, JJCReflectionHelper.getJJCVariable(null, "PlayerFame", -1.0));
        assertTrue(JJCReflectionHelper.toggleDebugAndSync(player));
        assertTrue(vars(Minecraft.m_91087_().f_91074_).Debug);
        assertFalse(JJCReflectionHelper.toggleDebugAndSync(player));
        assertFalse(vars(player).Debug);
    }
}
