package com.example.villagefightsback;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's COMMON config. The three infection flags are also the world's mode: a chosen mode is
 * pushed here by {@link WorldModeData}, and {@code /thevillagefightsback config set} changes any
 * value by its key.
 */
public final class Config {
    private Config() {}

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /** Every value by its key, in file order; the config command looks keys up here. */
    public static final Map<String, ModConfigSpec.ConfigValue<?>> VALUES = new LinkedHashMap<>();

    public static final ModConfigSpec.BooleanValue ENABLE_BLOCK_INFECTION = bool("enable_block_infection", true);
    public static final ModConfigSpec.BooleanValue ENABLE_MOB_INFECTION = bool("enable_mob_infection", true);
    public static final ModConfigSpec.BooleanValue ENABLE_EMERALD_INFESTATION = bool("enable_emerald_infestation", true);
    /** A {@link Difficulty} id. */
    public static final ModConfigSpec.IntValue DIFFICULTY =
            add("difficulty", BUILDER.defineInRange("difficulty", Difficulty.NORMAL.id(), 0, Difficulty.values().length - 1));
    /** Off: nothing in the mod feeds organic mass yet, so the brain node screen hides it. */
    private static final ModConfigSpec.BooleanValue ORGANIC_MASS = bool("enable_organic_mass", false);
    private static final ModConfigSpec.BooleanValue BELL_AT_SPAWN = bool("player_given_bell_at_spawn", true);
    private static final ModConfigSpec.BooleanValue PLAYER_HOSTILE = bool("player_is_hostile", false);
    private static final ModConfigSpec.DoubleValue BRAIN_RADIUS = mult("brain_radius_mult");
    private static final ModConfigSpec.DoubleValue INFECTION_REACH = mult("infection_reach_mult");
    private static final ModConfigSpec.DoubleValue INFECTION_SPEED = mult("infection_speed_mult");
    private static final ModConfigSpec.BooleanValue INFESTED_NEEDS_NODE = bool("infested_needs_brain_node", true);
    private static final ModConfigSpec.BooleanValue MONOCHROME = bool("monochrome_green", false);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private static ModConfigSpec.BooleanValue bool(String key, boolean def) {
        return add(key, BUILDER.define(key, def));
    }

    private static ModConfigSpec.DoubleValue mult(String key) {
        return add(key, BUILDER.defineInRange(key, 1.0, 0.0, 10.0));
    }

    private static <V extends ModConfigSpec.ConfigValue<?>> V add(String key, V value) {
        VALUES.put(key, value);
        return value;
    }

    public static boolean blockInfectionEnabled() { return ENABLE_BLOCK_INFECTION.get(); }
    public static boolean emeraldInfestationEnabled() { return ENABLE_EMERALD_INFESTATION.get(); }
    public static boolean organicMassEnabled() { return ORGANIC_MASS.get(); }
    public static boolean playerGivenBellAtSpawn() { return BELL_AT_SPAWN.get(); }
    /** The player is kept an Enemy of the Village. */
    public static boolean playerIsHostile() { return PLAYER_HOSTILE.get(); }
    public static double brainRadiusMult() { return BRAIN_RADIUS.get(); }
    public static double infectionReachMult() { return INFECTION_REACH.get(); }
    public static double infectionSpeedMult() { return INFECTION_SPEED.get(); }
    /** Infested paths spread only inside a brain node's range. */
    public static boolean infestedNeedsBrainNode() { return INFESTED_NEEDS_NODE.get(); }
    /** Infected blocks are all the green base block instead of a random colour. */
    public static boolean monochromeGreen() { return MONOCHROME.get(); }

    /** Sets the three infection flags of a world's mode. */
    public static void applyInfectionFlags(boolean block, boolean mob, boolean infestation) {
        ENABLE_BLOCK_INFECTION.set(block);
        ENABLE_MOB_INFECTION.set(mob);
        ENABLE_EMERALD_INFESTATION.set(infestation);
    }

    public static void noteInfectionFlag(String key, boolean value) {
        TheVillageFightsBack.LOGGER.info("[The Village Fights Back] {} is now {}.", key, value);
    }
}
