package com.example.villagefightsback;

import net.minecraft.world.entity.npc.Villager;

/** The builder role of a villager, kept in its persistent data. The infection releases builders when it raises a wall. */
public final class BuilderRole {
    private static final String KEY = "thevillagefightsback_builder";

    private BuilderRole() {}

    public static boolean isBuilder(Villager v) {
        return v.getPersistentData().getBoolean(KEY);
    }

    public static void demote(Villager v) {
        v.getPersistentData().remove(KEY);
    }
}
