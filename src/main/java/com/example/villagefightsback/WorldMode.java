package com.example.villagefightsback;

/** The modes the mode-select screen offers: which infection features a world runs. */
public enum WorldMode {
    FULL("Full: block and mob infection, emerald infestation", true, true, true),
    INFECTION("Infection: block and mob infection only", true, true, false),
    CALM("Calm: no infection", false, false, false);

    private final String label;
    private final boolean blockInfection;
    private final boolean mobInfection;
    private final boolean emeraldInfestation;

    WorldMode(String label, boolean blockInfection, boolean mobInfection, boolean emeraldInfestation) {
        this.label = label;
        this.blockInfection = blockInfection;
        this.mobInfection = mobInfection;
        this.emeraldInfestation = emeraldInfestation;
    }

    public String label() { return label; }
    public boolean blockInfection() { return blockInfection; }
    public boolean mobInfection() { return mobInfection; }
    public boolean emeraldInfestation() { return emeraldInfestation; }

    /** The mode with exactly these flags, or null (flags set one by one by the config command may match none). */
    public static WorldMode matching(boolean block, boolean mob, boolean infestation) {
        for (WorldMode mode : values()) {
            if (mode.blockInfection == block && mode.mobInfection == mob && mode.emeraldInfestation == infestation) {
                return mode;
            }
        }
        return null;
    }
}
