/*
 * Tests the mod's soul settings, death when soul reaches zero, the cursed sense cooldown setting
 * and the refused RCT output path. Each test first plays once so the config file exists, edits it
 * with Game.set, and plays again so the new values are read. soul() reads the current soul from
 * Dev's persistent data.
 */
package com.fensafen.jujutsucraftutility;

import static com.fensafen.jujutsucraftutility.AbilitiesTest.effectOn;
import static com.fensafen.jujutsucraftutility.AbilitiesTest.entity;
import static com.fensafen.jujutsucraftutility.AbilitiesTest.vars;
import static com.fensafen.jujutsucraftutility.Game.dev;
import static com.fensafen.jujutsucraftutility.Game.play;
import static com.fensafen.jujutsucraftutility.Game.then;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The gaps mended in the mod's own code: soul settings, soul at zero, sense cooldown, RCT output refusal
class MendsTest {

    static double soul() {
        return dev().getPersistentData().m_128459_("jjcu_current_soul");
    }

    /**
     * Restores the default config, because these tests edit soul and cooldown values.
     */
    @AfterEach
    void defaults() throws Exception {
        Game.restoreConfig();
    }

    /**
     * With a 0.5 multiplier the maximum soul is 10.0. After the hit it climbs by 3 each 20 ticks,
     * 2 to 5 to 8, and then stops at 10.0 rather than 11.
     */
    @Test
    void soulMultiplierAndRegenerationSettingsAreRead() throws Exception {
        play();
        Game.set("soul_multiplier", "0.5");
        Game.set("soul_regeneration", "3.0");
        Game.set("soul_regeneration_time", "2");
        String sukuna = Game.summoned(play("/advancement grant @s only jujutsucraftutility:incarnated", "tick 20", "/summon jujutsucraft:sukuna"));
        assertEquals(10.0, dev().getPersistentData().m_128459_("jjcu_max_soul"));
        then("/damage @s 16 by " + sukuna, "tick 20");
        assertEquals(2.0, soul());
        then("tick 20");
        assertEquals(5.0, soul());
        then("tick 20");
        assertEquals(8.0, soul());
        then("tick 20");
        assertEquals(10.0, soul());
    }

    /**
     * A 0.1 multiplier gives a 2.0 soul that a 4-damage hit exhausts.
     */
    @Test
    void soulAtZeroKillsOnceAndComesBackFull() throws Exception {
        play();
        Game.set("soul_multiplier", "0.1");
        String sukuna = Game.summoned(play("/advancement grant @s only jujutsucraftutility:incarnated", "tick 20", "/summon jujutsucraft:sukuna"));
        assertEquals(2.0, soul());
        String printed = then("/damage @s 4 by " + sukuna, "tick 60");
        // Splitting with limit -1 counts every death message, so exactly one death happens in the
        // 60 ticks before soul and health come back full.
        assertEquals(1, printed.split("\\[all\\] Dev was killed by magic", -1).length - 1);
        assertEquals(2.0, soul());
        assertEquals(20.0F, dev().m_21223_());
    }

    /**
     * With the cooldown set to 60, the second press reports 60s. After 1217 more ticks the ready
     * message appears and the next press has no cooldown.
     */
    @Test
    void senseCooldownFollowsItsSetting() throws Exception {
        play();
        Game.set("cursed_sense_cooldown", "60");
        String printed = play("/advancement grant @s only jujutsucraftutility:sense", "press G", "tick", "release G", "tick", "sleep 300",
                "press G", "tick", "release G", "tick 1217");
        assertTrue(printed.contains("[Dev] §cCursed Sense is on cooldown for 60s.§r"));
        assertTrue(printed.contains("[Dev] Cursed Sense ready!"));
        printed = then("press G", "tick", "release G", "tick");
        assertTrue(printed.contains("[Dev] §cYou are too weak! Your body strains...§r"));
        assertFalse(printed.contains("on cooldown"));
    }

    /**
     * Both refusals, for a cursed spirit and for a missing advancement, leave the zombie without
     * the effect and Cursed Energy at 5000.
     */
    @Test
    void refusedRctOutputEmitsNothing() throws Exception {
        String printed = play("/jjcu CursedSpirit true", "/advancement grant @s only jujutsucraftutility:output", "jjc PlayerCursePower 5000",
                "/summon minecraft:zombie", "press LEFT_ALT", "press LEFT_SHIFT", "tick 30", "release LEFT_SHIFT", "tick");
        assertTrue(printed.contains("[Dev] Curses cannot output Reverse Cursed Technique!"));
        assertNull(effectOn(entity(Game.summoned(printed)), "jujutsucraft:reverse_cursed_technique"));
        assertEquals(5000.0, vars().PlayerCursePower);

        printed = play("jjc PlayerCursePower 5000", "/summon minecraft:zombie", "press LEFT_ALT", "press LEFT_SHIFT", "tick 30");
        assertTrue(printed.contains("[Dev] You haven't mastered RCT Output yet."));
        assertNull(effectOn(entity(Game.summoned(printed)), "jujutsucraft:reverse_cursed_technique"));
        assertEquals(5000.0, vars().PlayerCursePower);
        then("release LEFT_SHIFT", "tick");
    }
}
