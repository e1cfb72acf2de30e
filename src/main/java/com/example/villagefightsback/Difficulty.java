package com.example.villagefightsback;

/** The difficulties the setup offers; the chosen one is kept in {@link Config#DIFFICULTY}. */
public enum Difficulty {
    /** The player gets a starter bell and finds their own village. */
    NORMAL(0, "Normal: you start with a bell", false),
    /** A Village Brain Node waits at the world spawn instead of the bell. */
    HARD(1, "Hard: a Village Brain Node awakens at spawn", true);

    private final int id;
    private final String label;
    private final boolean brainNodeAtSpawn;

    Difficulty(int id, String label, boolean brainNodeAtSpawn) {
        this.id = id;
        this.label = label;
        this.brainNodeAtSpawn = brainNodeAtSpawn;
    }

    public int id() { return id; }
    public String label() { return label; }
    public boolean placesBrainNodeAtSpawn() { return brainNodeAtSpawn; }

    /** The difficulty with this id; an unknown id reads as NORMAL. */
    public static Difficulty byId(int id) {
        for (Difficulty d : values()) {
            if (d.id == id) return d;
        }
        return NORMAL;
    }

    public static Difficulty current() {
        return byId(Config.DIFFICULTY.get());
    }
}
