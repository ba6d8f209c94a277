/*
 * Declares the mod's settings as a Forge config spec, grouped into the Poison, Skills, Soul and
 * Output sections. The static block runs once when the class loads. It opens each section with
 * push, defines each value with its default and allowed range, closes the section with pop, and
 * finally builds SPEC. register hands SPEC to Forge so the values are read from a TOML file. Other
 * code then reads the static value holders.
 */
package com.fensafen.jujutsucraftutility.utils;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Each section's keys end up under a table of that name in the TOML file, for example
 * Poison.poison_fatigue.
 */
public class JJCUConfig {

	public static final ForgeConfigSpec SPEC;
	/**
	 * Public and shared. Any push added elsewhere before build would nest later sections under it.
	 */
	public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	
	/**
	 * These are switches; the numeric strengths below still exist when they are off.
	 */
	public static final ForgeConfigSpec.BooleanValue POISON_FATIGUE;
	public static final ForgeConfigSpec.BooleanValue POISON_DAMAGE;
	public static final ForgeConfigSpec.IntValue CURSED_POISON_DAMAGE;
	
	public static final ForgeConfigSpec.IntValue DEATH_PAINTING_DAMAGE;
	public static final ForgeConfigSpec.IntValue DEATH_PAINTING_FATIGUE;
	
	/**
	 * These fatigue amounts are allowed from 0 to 6000.
	 */
	public static final ForgeConfigSpec.IntValue CURSED_POISON_FATIGUE;
	public static final ForgeConfigSpec.IntValue VANILLA_POISON_FATIGUE;
	public static final ForgeConfigSpec.IntValue VANILLA_WITHER_FATIGUE;
	
	/**
	 * Value holders are only assigned inside the static block, which is how these final fields get
	 * set.
	 */
	public static final ForgeConfigSpec.IntValue CURSED_SENSE_COOLDOWN;
	
	public static final ForgeConfigSpec.IntValue DOMAIN_EXTENSION_COST;
	public static final ForgeConfigSpec.IntValue DOMAIN_EXTENSION_TIME;
	public static final ForgeConfigSpec.IntValue DOMAIN_EXTENSION_TIME_OPEN;
	public static final ForgeConfigSpec.IntValue DOMAIN_EXTENSION_COOLDOWN;
	public static final ForgeConfigSpec.IntValue DOMAIN_EXTENSION_COOLDOWN_OPEN;
	
	public static final ForgeConfigSpec.IntValue RCT_OUTPUT_COST;
	public static final ForgeConfigSpec.IntValue RCT_OUTPUT_RANGE;
	public static final ForgeConfigSpec.IntValue RCT_OUTPUT_FATIGUE;
	
	public static final ForgeConfigSpec.DoubleValue SOUL_MULTIPLIER;
	public static final ForgeConfigSpec.DoubleValue SOUL_REGENERATION;
	public static final ForgeConfigSpec.IntValue SOUL_REGENERATION_TIME;
	
	public static final ForgeConfigSpec.DoubleValue SOUL_CLEAVING_MULTIPLIER;
	public static final ForgeConfigSpec.DoubleValue SOUL_SKILL_MULTIPLIER;

	public static final ForgeConfigSpec.BooleanValue BLACK_FLASH_STACKING;
	public static final ForgeConfigSpec.BooleanValue BLACK_FLASH_BOOST_ENABLED;
	public static final ForgeConfigSpec.IntValue BLACK_FLASH_OUTPUT_BOOST;
	public static final ForgeConfigSpec.IntValue BLACK_FLASH_OUTPUT_BOOST_DURATION;

	public static final ForgeConfigSpec.DoubleValue DOMAIN_OUTPUT_MULTIPLIER;
	public static final ForgeConfigSpec.DoubleValue BURNOUT_OUTPUT_MULTIPLIER;
	
	
	static {
		// Every push needs a matching pop before the next section opens, or later keys nest inside
		// this one.
		BUILDER.push("Poison");
	    	
	    	POISON_FATIGUE = BUILDER.comment("Enable or disable poison fatigue.").define("poison_fatigue", true);
	    	POISON_DAMAGE = BUILDER.comment("Enable or disable additional poison damage.").define("poison_damage", true);
	    	// Allowed range is 0 to 100 percent. Forge resets an out-of-range value in the file to
	    	// the default of 5 when it loads.
	    	CURSED_POISON_DAMAGE = BUILDER.comment("Damage (In Current HP Percent) Cursed Poison does every 5 seconds.").defineInRange("cursed_poison_damage", 5, 0, 100);
	    	DEATH_PAINTING_DAMAGE = BUILDER.comment("Damage (In Current HP Percent) Death Painting Blood does every 5 seconds.").defineInRange("death_painting_damage", 5, 0, 100);
	    	DEATH_PAINTING_FATIGUE = BUILDER.comment("Fatigue value applied by Death Painting Blood every 2 seconds.").defineInRange("death_painting_fatigue", 100, 0, 6000);
	    	CURSED_POISON_FATIGUE = BUILDER.comment("Fatigue value applied by Cursed Poison every 2 seconds.").defineInRange("cursed_poison_fatigue", 40, 0, 6000);
	    	VANILLA_POISON_FATIGUE = BUILDER.comment("Fatigue value applied by vanilla poison every 2 seconds.").defineInRange("vanilla_poison_fatigue", 20, 0, 6000);
	    	VANILLA_WITHER_FATIGUE = BUILDER.comment("Fatigue value applied by vanilla wither every 2 seconds.").defineInRange("vanilla_wither_fatigue", 20, 0, 6000);

	    BUILDER.pop();
	    BUILDER.push("Skills");
	    	// The lower bound of 1 means 0 cannot be set, so some cooldown always applies.
	    	CURSED_SENSE_COOLDOWN = BUILDER.comment("The time in seconds it takes for Cursed Sense to come off cooldown. Changing to values near or below 30 may cause unexpected effects.")
	    			.defineInRange("cursed_sense_cooldown", 120, 1, Integer.MAX_VALUE);
	    	
	    	DOMAIN_EXTENSION_COST = BUILDER.comment("How much Cursed Energy it costs to extend your domain.")
	    			.defineInRange("domain_extension_cost", 1250, 0, Integer.MAX_VALUE);
	    	
	    	DOMAIN_EXTENSION_TIME = BUILDER.comment("How long in seconds a closed domain is extended for when using Domain Extension.")
	    			.defineInRange("domain_extension_time", 180, 0, Integer.MAX_VALUE);
	    	
	    	DOMAIN_EXTENSION_TIME_OPEN = BUILDER.comment("How long in seconds an open domain is extended for when using Domain Extension.")
	    			.defineInRange("domain_extension_time_open", 300, 0, Integer.MAX_VALUE);
	    	
	    	DOMAIN_EXTENSION_COOLDOWN = BUILDER.comment("How long in seconds the cooldown is for a Closed Domain Extension.")
	    			.defineInRange("domain_extension_cooldown", 300, 0, Integer.MAX_VALUE);
	    	
	    	DOMAIN_EXTENSION_COOLDOWN_OPEN = BUILDER.comment("How long in seconds the cooldown is for an Open Domain Extension.")
	    			.defineInRange("domain_extension_cooldown_open", 400, 0, Integer.MAX_VALUE);
	    	
	    	// With the default of 10 per tick, the cost is 10 × 20 = 200 per second for each
	    	// entity.
	    	RCT_OUTPUT_COST = BUILDER.comment("RCT Output cost is per-tick, multiply by 20 to get cost per second per entity.")
					.defineInRange("rct_output_cost", 10, 0, Integer.MAX_VALUE);
	    	
	    	// Capped at 256, unlike most of the other numbers, whose upper bound is
	    	// Integer.MAX_VALUE.
	    	RCT_OUTPUT_RANGE = BUILDER.comment("How far away you can apply RCT Output to entities.")
					.defineInRange("rct_output_range", 2, 0, 256);
	    	
	    	RCT_OUTPUT_FATIGUE = BUILDER.comment("How much fatigue RCT Output grants you per healed entity per tick.")
					.defineInRange("rct_output_fatigue", 3, 0, Integer.MAX_VALUE);
	    	
	    BUILDER.pop();
	    BUILDER.push("Soul");
	    	// Example: with the default of 50 and a maximum HP of 20, the result is 50 × 20 = 1000
	    	// maximum Soul.
	    	SOUL_MULTIPLIER = BUILDER.comment("This value is multiplied by your Maximum HP to get your Maximum Soul amount.")
	    			.defineInRange("soul_multiplier", 50d, 0d, 10000d);
	    
	    	SOUL_REGENERATION = BUILDER.comment("How much Soul you regenerate per second after not taking damage for a period of time.")
	    			.defineInRange("soul_regeneration", 100d, 0d, 100000d);
	    	
	    	SOUL_REGENERATION_TIME = BUILDER.comment("How long you need to go without taking Soul Damage in order to begin regenerating Soul.")
	    			.defineInRange("soul_regeneration_time", 120, 0, Integer.MAX_VALUE);
	    	
	    	// The key is spelled exactly as written in the define call. Changing that spelling
	    	// would make existing files lose their setting and fall back to 0.5.
	    	SOUL_CLEAVING_MULTIPLIER = BUILDER.comment("Multiply this value by the damage you take from any Soul Cleaving physical attack from a mob or player to get how much soul you lose from it.")
	    			.defineInRange("soul_cleaving_multipler", 0.5d, 0d, 1000d);
	    	
	    	// At the default of 5, 4 skill damage costs 20 Soul, against 4 × 0.5 = 2 for a
	    	// physical Soul Cleaving hit.
	    	SOUL_SKILL_MULTIPLIER = BUILDER.comment("Multiply this value by the damage you take from any Soul Cleaving Skill (such as Jacob's Ladder) to get how much soul you lose from it.")
	    			.defineInRange("soul_skill_multiplier", 5d, 0d, 1000d);
	    	
	    BUILDER.pop();
	    BUILDER.push("Output");
	    	
	    	// The default of false gives a single boost rather than a stacking one.
	    	BLACK_FLASH_STACKING = BUILDER.comment("Whether or not your output goes up every time you hit a Black Flash, or just once.")
	    			.define("black_flash_stacking", false);
	    	
	    	BLACK_FLASH_BOOST_ENABLED = BUILDER.comment("Enable or disable output boosts from Black Flash.")
	    			.define("black_flash_boost_enabled", true);
		    
	    	// Range 0 to 1000; 0 removes the boost even while the switch above is on.
	    	BLACK_FLASH_OUTPUT_BOOST = BUILDER.comment("How much landing a Black Flash boosts your output by.")
	    			.defineInRange("black_flash_boost", 20, 0, 1000);
	    	
	    	BLACK_FLASH_OUTPUT_BOOST_DURATION = BUILDER.comment("How long your Output is boosted for after landing a Black Flash.")
	    			.defineInRange("black_flash_boost_time", 30, 0, Integer.MAX_VALUE);
	    	
		    // The lower bound of 1 means this can only raise output; 1.2 is 20% more. Unlike the
		    // snake_case keys above, this key is camelCase.
		    DOMAIN_OUTPUT_MULTIPLIER = BUILDER.comment("How much your output is multiplied whilst within your Domain Expansion.")
		    		.defineInRange("domainOutputMultiplier", 1.2, 1, Double.MAX_VALUE);

		    // Range 0.01 to 1, so this can only lower output; the default of 0.80 is 20% less. The
		    // key mentions stage 5 even though the field name does not.
		    BURNOUT_OUTPUT_MULTIPLIER = BUILDER.comment("How much your output is multiplied whilst under the negative effects of the Burnout Reset Technique.")
					.defineInRange("burnoutStage5Multiplier", 0.80, 0.01, 1);
	    	
	    BUILDER.pop();
		// Built after the last pop so that every section is closed. This is the only assignment of
		// SPEC.
		SPEC = BUILDER.build();
	}
	
	public static void register() {
	    // COMMON configs are loaded on both client and server. The file name given here overrides
	    // Forge's default name for this mod's config.
	    ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC, "JJCUConfig.toml");
	}
}
