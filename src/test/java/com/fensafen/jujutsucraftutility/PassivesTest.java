/*
 * Checks the passive systems by scripting a game through play and then and reading the results
 * from the player dev. It covers fatigue and health loss from the four poisons in POISONS, the
 * soul gauge of incarnated players, the output percentage kept as JJCUOutput, Black Flash counts,
 * custom statistics and a dimension change. Results come from dev's persistent data, health and
 * effects, or from the [hud] and [stats] lines returned as printed text. Tests that change a
 * setting with Game.set rely on defaults to put the configuration back afterwards.
 */
package com.fensafen.jujutsucraftutility;

import static com.fensafen.jujutsucraftutility.AbilitiesTest.effectOn;
import static com.fensafen.jujutsucraftutility.AbilitiesTest.entity;
import static com.fensafen.jujutsucraftutility.Game.dev;
import static com.fensafen.jujutsucraftutility.Game.play;
import static com.fensafen.jujutsucraftutility.Game.then;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The passive systems: poison, soul, output, Black Flash, statistics, dimension change
class PassivesTest {
    /**
     * Each line gives its effect for 60 seconds; tests pick these by index, so reordering changes
     * which poison each immunity case covers and the sums they expect.
     */
    static final String[] POISONS = {"/effect give @s jujutsucraft:cursed_poison 60", "/effect give @s jujutsucraft:death_painting_blood 60",
            "/effect give @s minecraft:poison 60", "/effect give @s minecraft:wither 60"};

    /**
     * Java varargs cannot take a word followed by an array, so this joins them: with("a", {"b",
     * "c"}) gives {"a", "b", "c"}.
     */
    static String[] with(String first, String... then) {
        String[] lines = new String[then.length + 1];
        lines[0] = first;
        System.arraycopy(then, 0, lines, 1, then.length);
        return lines;
    }

    /**
     * The tests measure fatigue as the duration in ticks of the fatigue effect on dev, and 0 when
     * dev has none.
     */
    static int fatigue() {
        return effectOn(dev(), "jujutsucraft:fatigue") == null ? 0 : effectOn(dev(), "jujutsucraft:fatigue").m_19557_();
    }

    /**
     * The jjcu_ and JJCU keys the tests read live in this tag.
     */
    static CompoundTag data() {
        return dev().getPersistentData();
    }

    @AfterEach
    void defaults() throws Exception {
        // Settings changed by Game.set would otherwise carry into the next test.
        Game.restoreConfig();
    }

    @Test
    void poisonsAddFatigueEveryTwoSeconds() throws Exception {
        play(with("tick 39", POISONS));
        assertEquals(0, fatigue());
        then("tick");
        // One pulse after 40 ticks adds 40 for cursed poison, 100 for death painting blood and 20
        // each for poison and wither, 180 in all.
        assertEquals(40 + 100 + 20 + 20, fatigue());
    }

    @Test
    void poisonFatigueImmunitiesAndSwitch() throws Exception {
        // With PlayerCurseTechnique 35 cursed poison adds nothing, leaving 100 + 20.
        // PlayerCurseTechnique2 10 drops death painting blood, leaving its 40, and
        // PlayerCurseTechnique 21 drops all four.
        play(with("jjc PlayerCurseTechnique 35", POISONS[0], POISONS[1], POISONS[2], "tick 40"));
        assertEquals(100 + 20, fatigue());
        play(with("jjc PlayerCurseTechnique2 10", POISONS[0], POISONS[1], "tick 40"));
        assertEquals(40, fatigue());
        play(with("jjc PlayerCurseTechnique 21", POISONS[0], POISONS[1], POISONS[2], POISONS[3], "tick 40"));
        assertEquals(0, fatigue());
        play();
        // With poison_fatigue off, even cursed poison, worth 40 above, adds no fatigue.
        Game.set("poison_fatigue", "false");
        play(with(POISONS[0], "tick 40"));
        assertEquals(0, fatigue());
    }

    @Test
    void poisonsTakeAShareOfHealthEveryTenSeconds() throws Exception {
        play(POISONS[0], POISONS[1], "tick 199");
        assertEquals(20.0F, dev().m_21223_());
        then("tick");
        // At 200 ticks each of the two poisons takes 1 of dev's 20 health, so 20 becomes 18; one
        // tick earlier nothing has been taken.
        assertEquals(18.0F, dev().m_21223_());
    }

    @Test
    void poisonDamageImmunitiesAndSwitch() throws Exception {
        play("jjc PlayerCurseTechnique 35", POISONS[0], POISONS[1], "tick 200");
        // Under PlayerCurseTechnique 35 only one of the two poisons counts, giving 19.
        // PlayerCurseTechnique2 1 ignores both, and poison_damage off stops it entirely.
        assertEquals(19.0F, dev().m_21223_());
        play("jjc PlayerCurseTechnique2 1", POISONS[0], POISONS[1], "tick 200");
        assertEquals(20.0F, dev().m_21223_());
        play();
        Game.set("poison_damage", "false");
        play(POISONS[0], "tick 200");
        assertEquals(20.0F, dev().m_21223_());
    }

    @Test
    void incarnatedPlayersHaveASoulThatSoulCleavingDrains() throws Exception {
        String printed = play("/advancement grant @s only jujutsucraftutility:incarnated", "tick 20", "screen", "/summon jujutsucraft:sukuna");
        // A full soul of 1000 draws the bar from x 12 to 97.
        assertTrue(printed.contains("[hud] text \"Soul: 1000/1000\" at 12,105"));
        assertTrue(printed.contains("[hud] fill 12,116 97,124 #FF00A3A3"));
        printed = then("/damage @s 4 by " + Game.summoned(printed), "tick 20", "screen");
        // 4 damage from the summoned Sukuna takes 2 soul, so 1000 becomes 998, and the HUD shows
        // it after 20 more ticks.
        assertEquals(998.0, data().m_128459_("jjcu_current_soul"));
        assertTrue(printed.contains("[hud] text \"Soul: 998/1000\""));
    }

    @Test
    void soulDamageFromPlayersFollowsSkillsAndAdvancement() throws Exception {
        play("join Alex", "/advancement grant Alex only jujutsucraftutility:incarnated", "tick 20", "jjc skill 2815", "/damage Alex 4 by @s");
        CompoundTag alex = dev().server.m_6846_().getPlayerByName("Alex").getPersistentData();
        // With skill 2815, 4 damage takes 20 soul. Skill 0 takes none, the soul_cleaving
        // advancement alone takes 1 from 2 damage, and skill 105 takes none even with it.
        assertEquals(980.0, alex.m_128459_("jjcu_current_soul"));
        then("jjc skill 0", "/damage Alex 2 by @s");
        assertEquals(980.0, alex.m_128459_("jjcu_current_soul"));
        then("/advancement grant @s only jujutsucraftutility:soul_cleaving", "/damage Alex 2 by @s");
        assertEquals(979.0, alex.m_128459_("jjcu_current_soul"));
        then("jjc skill 105", "/damage Alex 2 by @s");
        assertEquals(979.0, alex.m_128459_("jjcu_current_soul"));
    }

    @Test
    void noSoulWithoutIncarnation() throws Exception {
        assertFalse(play("tick 20", "screen").contains("Soul:"));
        // With no incarnated advancement, no soul text is drawn and jjcu_max_soul reads 0.0.
        assertEquals(0.0, data().m_128459_("jjcu_max_soul"));
    }

    @Test
    void outputScalesInTheOwnDomainAndReturnsToBase() throws Exception {
        String printed = play("/jjcu DebugDisplay", "/effect give @s jujutsucraft:domain_expansion 2", "tick 20", "screen");
        assertTrue(printed.contains("[hud] text \"Output: 120%\""));
        assertTrue(then("tick 20", "screen").contains("[hud] text \"Output: 100%\""));
        // Once the 2-second domain effect runs out, output falls from 120 back to 100 and the
        // unscaled base key is removed.
        assertFalse(data().m_128441_("JJCU_BaseOutputUnscaled"));
    }

    @Test
    void drainedSoulAndBurnoutScaleOutputDown() throws Exception {
        play();
        Game.set("soul_multiplier", "0.1");
        String sukuna = Game.summoned(play("/advancement grant @s only jujutsucraftutility:incarnated", "tick 20", "/summon jujutsucraft:sukuna"));
        then("/damage @s 2 by " + sukuna, "tick 20");
        // With soul_multiplier 0.1, 2 damage from Sukuna brings output to 50, and burnout stage 5
        // brings it further down to 40.
        assertEquals(50, data().m_128451_("JJCUOutput"));
        then("jjc BurnoutResetStage 5", "tick 20");
        assertEquals(40, data().m_128451_("JJCUOutput"));
    }

    @Test
    void outputScalesTheDamageDevDeals() throws Exception {
        String zombie = Game.summoned(play("/effect give @s jujutsucraft:domain_expansion 60", "tick 20", "/summon minecraft:zombie"));
        then("/damage " + zombie + " 10 by @s");
        // The zombie loses 12 of 20 health: 10 damage × 1.2 at 120% output. The next 5 damage has
        // no attacker, so it is not scaled, and 8 becomes 3.
        assertEquals(8.0F, entity(zombie).m_21223_());
        then("/damage " + zombie + " 5");
        assertEquals(3.0F, entity(zombie).m_21223_());
        // a death while scaled: the new body goes back to the base and hits in full
        zombie = Game.summoned(then("/summon minecraft:zombie", "/damage @s 100", "tick 40"));
        assertEquals(100, data().m_128451_("JJCUOutput"));
        then("/damage " + zombie + " 10 by @s");
        // After respawning, output is 100, so 10 damage leaves 20 − 10 = 10.
        assertEquals(10.0F, entity(zombie).m_21223_());
    }

    @Test
    void blackFlashIsCountedEveryTwoSecondsAndBoostsOutput() throws Exception {
        String printed = play("/summon jujutsucraft:entity_black_flash", "/effect give @s jujutsucraft:zone 300", "tick 10", "stats", "tick 40", "stats");
        // The count reaches 1 by tick 10 and is still below 2 at tick 50. It reaches 2 by tick 60.
        assertTrue(printed.contains("[stats] jujutsucraftutility:black_flash_landed 1"));
        assertFalse(printed.contains("black_flash_landed 2"));
        assertTrue(then("tick 10", "stats").contains("[stats] jujutsucraftutility:black_flash_landed 2"));
        then("tick 20");
        // Black Flash raises output to 120, and 800 ticks later it is back to 100.
        assertEquals(120, data().m_128451_("JJCUOutput"));
        then("tick 800");
        assertEquals(100, data().m_128451_("JJCUOutput"));

        Game.set("black_flash_stacking", "true");
        // With black_flash_stacking on, two boosts add up: 100 + 20 + 20 = 140.
        play("/summon jujutsucraft:entity_black_flash", "/effect give @s jujutsucraft:zone 300", "tick 120");
        assertEquals(140, data().m_128451_("JJCUOutput"));
    }

    @Test
    void statisticsFollowJujutsuCraft() throws Exception {
        String printed = play("/jjcu fame set 77", "/jjcu mastery set 5", "jjc cnt3 19", "tick", "jjc cnt3 20", "tick",
                "jjc BodyItem jujutsucraft:sukuna_finger 3", "tick 20", "stats");
        assertTrue(printed.contains("[stats] jujutsucraftutility:player_fame 77"));
        assertTrue(printed.contains("[stats] jujutsucraftutility:technique_used_number 5"));
        // Setting cnt3 to 19 and then to 20, with a tick after each, is expected to count exactly
        // one domain.
        assertTrue(printed.contains("[stats] jujutsucraftutility:domains_expanded 1"));
        assertTrue(printed.contains("[stats] jujutsucraftutility:sukuna_fingers_eaten 3"));
        // Every id in this registry needs a language entry formed as "stat." plus its two parts
        // joined by a dot, such as stat.jujutsucraftutility.black_flash_landed; a null result
        // fails with the id as the message.
        for (ResourceLocation id : BuiltInRegistries.f_256771_.values()) assertNotNull(Language.get("stat." + id.m_135827_() + "." + id.m_135815_()), id.toString());
    }

    @Test
    void changingDimensionClearsFireAndKeepsEffects() throws Exception {
        play("/effect give @s minecraft:strength 60 2", "tick 5");
        dev().setRemainingFireTicks(100);
        then("travel minecraft:the_nether");
        assertEquals("minecraft:the_nether", dev().m_9236_().dimension().toString());
        assertEquals(0, dev().saveData().m_128451_("Fire"));
        assertEquals(2, dev().m_21124_(MobEffects.f_19600_).m_19564_());
        // Strength lasts 60 × 20 = 1200 ticks, less the 5 ticked before travel, so 1195. The
        // dimension change itself takes no ticks and adds no fatigue.
        assertEquals(1195, dev().m_21124_(MobEffects.f_19600_).m_19557_());
        assertNull(effectOn(dev(), "jujutsucraft:fatigue"));
    }
}
