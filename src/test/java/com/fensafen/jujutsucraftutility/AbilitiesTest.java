/*
 * Tests the mod's key-bound abilities and the advancements that unlock them, end to end. Each test
 * starts a fresh world with Game.play, feeds it commands, key presses and tick counts, then checks
 * the printed text and the server-side state. Later steps use Game.then so they run in the same
 * world, which lets a test act and then advance time to see drains, cooldowns and expiries.
 * Expected values are exact tick counts and Cursed Energy totals, so a changed cost or duration
 * must be matched here.
 */
package com.fensafen.jujutsucraftutility;

import static com.fensafen.jujutsucraftutility.Game.dev;
import static com.fensafen.jujutsucraftutility.Game.play;
import static com.fensafen.jujutsucraftutility.Game.then;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensafen.jujutsucraftutility.client.JJCUClientGlowHandler;

import java.util.UUID;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

// The key-bound abilities and the advancements that unlock them
class AbilitiesTest {

    /**
     * Looks the effect up in the Forge effect registry by its namespaced id, such as
     * "jujutsucraft:fatigue".
     */
    static MobEffect effect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
    }

    /**
     * Tests treat a null result as the effect being absent and otherwise read numbers from the
     * instance.
     */
    static MobEffectInstance effectOn(LivingEntity entity, String id) {
        return entity.m_21124_(effect(id));
    }

    /**
     * Looks up a summoned mob on Dev's server by the UUID string that Game.summoned returns, and
     * casts it to LivingEntity.
     */
    static LivingEntity entity(String uuid) {
        return (LivingEntity) dev().server.findEntity(UUID.fromString(uuid));
    }

    /**
     * Looked up again at every call rather than stored, because each play starts a new world with
     * a new Dev player.
     */
    static JujutsucraftModVariables.PlayerVariables vars() {
        return Game.vars(dev());
    }

    /**
     * One press costs two ticks: it waits 600 ms, presses, ticks, releases, ticks. Two J presses
     * therefore spend four ticks, which the domain test subtracts.
     */
    static String press(String key) {
        return "sleep 600\npress " + key + "\ntick\nrelease " + key + "\ntick";
    }

    /**
     * Splits the joined text back into single console lines, because Game.then checks each array
     * element for a "sleep " prefix.
     */
    static String[] lines(String... lines) {
        return String.join("\n", lines).split("\n");
    }

    /**
     * The first toggle makes the effect give fail, and the second toggle lets the same command
     * succeed. Alex's attempt is rejected as an unknown command.
     */
    @Test
    void rctImmunityRefusesTheEffectUntilToggledBack() throws Exception {
        String zombie = Game.summoned(play("/summon minecraft:zombie"));
        String printed = then("/jjcu rctimmune " + zombie, "/effect give " + zombie + " jujutsucraft:reverse_cursed_technique 10",
                "/jjcu rctimmune " + zombie, "/effect give " + zombie + " jujutsucraft:reverse_cursed_technique 10", "join Alex", "as Alex /jjcu rctimmune " + zombie);
        assertTrue(printed.contains("[Dev] Zombie is now IMMUNE to Reverse Cursed Technique."));
        assertTrue(printed.contains("[Dev] Unable to apply this effect (target is either immune to effects, or has something stronger)"));
        assertTrue(printed.contains("[Dev] Zombie can now use Reverse Cursed Technique again."));
        assertTrue(printed.contains("[Dev] Applied effect Reverse Cursed Technique to Zombie"));
        assertTrue(printed.contains("[Alex] Unknown or incomplete command"));
    }

    /**
     * Holding LEFT_SHIFT with LEFT_ALT for 20 ticks puts the effect on the zombie and takes Cursed
     * Energy from 5000 to 4800. After the release the total stays at 4800 and the zombie's effect
     * is gone.
     */
    @Test
    void rctOutputHealsNearbyEntitiesForCursedEnergy() throws Exception {
        String zombie = Game.summoned(play("/summon minecraft:zombie", "/advancement grant @s only jujutsucraftutility:output", "jjc PlayerCursePower 5000",
                "press LEFT_ALT", "press LEFT_SHIFT", "tick 20"));
        assertEquals(1, effectOn(entity(zombie), "jujutsucraft:reverse_cursed_technique").m_19564_());
        assertEquals(4800.0, vars().PlayerCursePower);
        assertEquals(41, effectOn(dev(), "jujutsucraft:fatigue").m_19557_());
        then("release LEFT_SHIFT", "tick 5");
        assertEquals(4800.0, vars().PlayerCursePower);
        assertNull(effectOn(entity(zombie), "jujutsucraft:reverse_cursed_technique"));
    }

    /**
     * Without strength the press still adds the zombie to the client glow list, with the strain
     * message and two effects on Dev.
     */
    @Test
    void cursedSenseMakesEntitiesGlowForThirtySeconds() throws Exception {
        String zombie = Game.summoned(play("/summon minecraft:zombie", "/advancement grant @s only jujutsucraftutility:sense"));
        String printed = then(lines(press("G")));
        assertTrue(printed.contains("[sound] minecraft:ui.button.click (Dev)"));
        assertTrue(printed.contains("[Dev] §cYou are too weak! Your body strains...§r"));
        assertEquals(9, dev().m_21124_(MobEffects.f_19597_).m_19564_());
        assertTrue(dev().m_21023_(MobEffects.f_216964_));
        assertTrue(printed.contains("DEBUG: Added to glow list: " + zombie));
        assertTrue(JJCUClientGlowHandler.glowList.contains(UUID.fromString(zombie)));
        // 600 ticks is thirty seconds; the zombie has then left the list, and a new press reports
        // 90 seconds of cooldown still to run.
        printed = then(lines("tick 600", press("G")));
        assertTrue(printed.contains("DEBUG: Removed from glow list: " + zombie));
        assertFalse(JJCUClientGlowHandler.glowList.contains(UUID.fromString(zombie)));
        assertTrue(printed.contains("[Dev] §cCursed Sense is on cooldown for 90s.§r"));
    }

    /**
     * Strength 9 gives plain activation without the strain effect, and 31 gives Calamity Sense,
     * which adds no glow entry even for Alex.
     */
    @Test
    void cursedSenseStrengthTiersAndRefusals() throws Exception {
        String printed = play(lines("/advancement grant @s only jujutsucraftutility:sense", "/effect give @s minecraft:strength 60 9", press("G")));
        assertTrue(printed.contains("[Dev] §bCursed Energy Sense Activated§r"));
        assertFalse(dev().m_21023_(MobEffects.f_216964_));
        printed = play(lines("/advancement grant @s only jujutsucraftutility:sense", "/effect give @s minecraft:strength 60 31", "join Alex",
                "/advancement grant Alex only jujutsucraftutility:perfect_ce_control", press("G")));
        assertTrue(printed.contains("[Dev] §dCalamity Sense activated.§r"));
        assertFalse(printed.contains("DEBUG: Added"));
        play(lines("/advancement grant @s only jujutsucraftutility:sense", "join Alex"));
        // Alex's second technique is set directly to -1, and he is still added to the glow list.
        Game.vars(dev().server.m_6846_().getPlayerByName("Alex")).PlayerCurseTechnique2 = -1;
        assertTrue(then(lines(press("G"))).contains("DEBUG: Added to glow list: " + Main.offlineUUID("Alex")));
        assertTrue(play(lines(press("G"))).contains("[Dev] §cYou have not unlocked Cursed Energy Sense!§r"));
        assertTrue(play(lines("/advancement grant @s only jujutsucraftutility:sense", "jjc PlayerCurseTechnique -1", "jjc PlayerCurseTechnique2 -1", press("G")))
                .contains("[Dev] §cYou were born without Cursed Energy, and lack the ability to sense it.§r"));
    }

    @Test
    void gradeFourUnlocksSense() throws Exception {
        String printed = play("/advancement grant @s only jujutsucraft:sorcerer_grade_4");
        assertTrue(printed.contains("[all] Dev has made the advancement [Grade 4 Sorcerer]"));
        assertTrue(printed.contains("[all] Dev has made the advancement [Cursed Energy Sense]"));
        assertTrue(dev().m_8960_().m_135996_(dev().server.m_129889_().m_136041_(new ResourceLocation("jujutsucraftutility:sense"))).m_8193_());
    }

    /**
     * The 60 s domain is 1200 ticks, one extension adds 3600, and two presses spend 4 ticks,
     * giving 4796. Cursed Energy goes from 3000 less 1250 to 1750, because the second press only
     * reports the cooldown.
     */
    @Test
    void domainExtensionLengthensTheDomainThenCoolsDown() throws Exception {
        String printed = play(lines("/effect give @s jujutsucraft:domain_expansion 60", "jjc PlayerCursePower 3000", press("J"), press("J")));
        assertTrue(printed.contains("[Dev] Domain Extended!"));
        assertEquals(1200 + 3600 - 4, effectOn(dev(), "jujutsucraft:domain_expansion").m_19557_());
        assertEquals(1750.0, vars().PlayerCursePower);
        assertTrue(printed.contains("[Dev] Domain Extension is on cooldown for 300 seconds."));
        assertTrue(then("tick 6000").contains("[Dev] Your Domain Extension is ready!"));

        // Technique 4 with a level 1 domain adds 6000 ticks for one press and stores the 400 s
        // cooldown as 8000 ticks.
        printed = play(lines("/effect give @s jujutsucraft:domain_expansion 60 1", "jjc PlayerCurseTechnique 4", "jjc PlayerCursePower 3000", press("J")));
        assertTrue(printed.contains("[Dev] Open Barrier Domain Extended"));
        assertEquals(1200 + 6000 - 2, effectOn(dev(), "jujutsucraft:domain_expansion").m_19557_());
        assertEquals(400 * 20, dev().getPersistentData().m_128454_("jjcu_domain_ext_cooldown"));
    }

    @Test
    void domainExtensionRefusals() throws Exception {
        assertTrue(play(lines(press("J"))).contains("[Dev] Not enough Cursed Energy! (Requires 1250)"));
        assertTrue(play(lines("jjc PlayerCursePower 3000", press("J"))).contains("[Dev] You must have a Domain active to extend it!"));
        assertTrue(play(lines("jjc PlayerCurseTechnique -1", press("J"))).contains("You don't even have Cursed Energy. WHY are you pushing this button?"));
    }

    /**
     * Each V press while unstable removes the effect and raises BurnoutResetStage, and the first
     * costs 100 of 1000 Cursed Energy. Five presses reach stage 5 with brain_damage at 3, and the
     * sixth is refused.
     */
    @Test
    void burnoutResetClimbsItsStages() throws Exception {
        String unstable = "/effect give @s jujutsucraft:unstable 30";
        String printed = play(lines("/advancement grant @s only jujutsucraftutility:burnout_technique", "jjc PlayerCursePower 1000", unstable, press("V")));
        assertTrue(printed.contains("[Dev] Cursed Technique Burnout Reset!"));
        assertFalse(dev().m_21023_(effect("jujutsucraft:unstable")));
        assertEquals(900.0, vars().PlayerCursePower);
        assertEquals(1, dev().getPersistentData().m_128451_("BurnoutResetStage"));
        then(lines(unstable, press("V")));
        assertEquals(1000 - 2, effectOn(dev(), "jujutsucraft:fatigue").m_19557_());
        then(lines(unstable, press("V"), unstable, press("V"), unstable, press("V")));
        assertEquals(5, dev().getPersistentData().m_128451_("BurnoutResetStage"));
        assertEquals(3, effectOn(dev(), "jujutsucraft:brain_damage").m_19564_());
        printed = then(lines(unstable, press("V")));
        assertTrue(printed.contains("[Dev] Your brain is too damaged to keep using this technique."));
        assertTrue(then("tick 36020").contains("[Dev] Your Brain Damage has fully healed, you can now use Cursed Technique Burnout again!"));
    }

    /**
     * The refusals are missing advancement, not unstable, too little Cursed Energy and second
     * technique -1. After 12000 ticks one reset's stage is back to 0.
     */
    @Test
    void burnoutResetRefusals() throws Exception {
        assertTrue(play(lines(press("V"))).contains("[Dev] Haven't mastered it yet."));
        String grant = "/advancement grant @s only jujutsucraftutility:burnout_technique";
        assertTrue(play(lines(grant, press("V"))).contains("[Dev] You aren't on Cursed Technique Burnout!!"));
        assertTrue(play(lines(grant, "/effect give @s jujutsucraft:unstable 30", press("V"))).contains("[Dev] You don't have enough Cursed Energy!"));
        assertTrue(play(lines(grant, "jjc PlayerCurseTechnique2 -1", press("V"))).contains("Nor can you go on cursed technique burnout."));
        String printed = play(lines(grant, "jjc PlayerCursePower 1000", "/effect give @s jujutsucraft:unstable 30", press("V"), "tick 12000"));
        assertTrue(printed.contains("[Dev] Your Brain Damage has fully healed"));
        assertEquals(0, dev().getPersistentData().m_128451_("BurnoutResetStage"));
    }

    /**
     * Igniting leaves Dev at 15 health. A black flash entity plus zone ends deep concentration
     * within 10 ticks, and the rekindle follows 6000 ticks after the refused press.
     */
    @Test
    void blackSparksCostHealthAndEndWithABlackFlash() throws Exception {
        String printed = play(lines("/advancement grant @s only jujutsucraftutility:perfect_ce_control", press("N")));
        assertTrue(printed.contains("[Dev] The Black Sparks have been ignited."));
        assertTrue(printed.contains("[sound] minecraft:entity.player.breath (Dev)"));
        assertEquals(15.0F, dev().m_21223_());
        assertEquals(598, effectOn(dev(), "jujutsucraft:deep_concentration").m_19557_());
        then("/summon jujutsucraft:entity_black_flash", "/effect give @s jujutsucraft:zone 300", "tick 10");
        assertNull(effectOn(dev(), "jujutsucraft:deep_concentration"));
        printed = then(lines(press("N"), "tick 6000"));
        assertTrue(printed.contains("[Dev] §cThe sparks refuse you. 299s left...§r"));
        assertTrue(printed.contains("[Dev] §o§6The sparks have been rekindled.§r"));
        printed = then(lines("/damage @s 10", press("N")));
        assertTrue(printed.contains("[Dev] §4You lack the vitality to ignite the sparks.§r"));
        assertTrue(play(lines(press("N"))).contains("[Dev] You attempt, but the sparks fizzle out before they amount to anything."));
    }

    /**
     * Holding H for 20 ticks takes 1000 down to 770. Cursed Energy at 0 while the key is held
     * collapses the basket, and the next press is refused below 200.
     */
    @Test
    void hollowWickerBasketHeldCostsCursedEnergy() throws Exception {
        String printed = play("/advancement grant @s only jujutsucraftutility:hollow_wicker_basket", "jjc PlayerCursePower 1000", "press H", "tick 20");
        assertTrue(printed.contains("[Dev] Hollow Wicker Basket Activated"));
        assertTrue(printed.contains("[particle] jujutsucraft:particle_hollow_wicker_basket at -0.00 0.90 -1.60"));
        assertEquals(770.0, vars().PlayerCursePower);
        assertTrue(dev().m_21023_(effect("jujutsucraft:simple_domain")));
        assertEquals(2, effectOn(dev(), "jujutsucraft:cooldown_time_combat").m_19564_());
        then("release H", "tick");
        assertFalse(dev().m_21023_(effect("jujutsucraft:cooldown_time_combat")));
        printed = then("press H", "tick 10", "jjc PlayerCursePower 0", "tick 20");
        assertTrue(printed.contains("[Dev] Your Cursed Energy ran out, collapsing Hollow Wicker Basket!"));
        assertTrue(then("release H", "tick", "press H", "tick", "release H", "tick").contains("Not enough Cursed Energy to activate Hollow Wicker Basket! (Requires 200 CE)"));
    }

    /**
     * With Sukuna's chestplate on, one press toggles the basket and it stays active after release.
     * Removing the chestplate ends both effects.
     */
    @Test
    void hollowWickerBasketTogglesWithSukunasBody() throws Exception {
        String printed = play("/advancement grant @s only jujutsucraftutility:hollow_wicker_basket", "jjc PlayerCursePower 1000",
                "/item replace entity @s armor.chest with jujutsucraft:sukuna_body_chestplate", "press H", "tick", "release H", "tick 30");
        assertTrue(printed.contains("[Dev] Hollow Wicker Basket Activated [Toggled]"));
        assertEquals(4, dev().m_21124_(MobEffects.f_19613_).m_19564_());
        assertEquals(770.0, vars().PlayerCursePower);
        then("/item replace entity @s armor.chest with minecraft:air", "tick");
        assertFalse(dev().m_21023_(MobEffects.f_19613_));
        assertFalse(dev().m_21023_(effect("jujutsucraft:simple_domain")));
        assertTrue(play("press H", "tick", "release H", "tick").contains("[Dev] Haven't mastered it yet."));
    }

    /**
     * The unlock is random, so the test runs up to 40 batches of 100000 ticks and stops once both
     * names print. It passes or fails on the stored advancements, not on the text.
     */
    @Test
    void reverseCursedTechniqueUnlocksOutputRarely() throws Exception {
        play("/effect give @s jujutsucraft:reverse_cursed_technique 1000000");
        ResourceLocation[] ids = {new ResourceLocation("jujutsucraftutility:rct_output"), new ResourceLocation("jujutsucraftutility:output")};
        StringBuilder printed = new StringBuilder();
        for (int i = 0; i < 40 && !(printed.toString().contains("[Reverse Cursed Technique Output]") && printed.toString().contains("[Output]")); i++) {
            printed.append(then("tick 100000"));
        }
        for (ResourceLocation id : ids) assertTrue(dev().m_8960_().m_135996_(dev().server.m_129889_().m_136041_(id)).m_8193_(), id.toString());
    }
}
