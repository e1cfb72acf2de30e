package com.example.villagefightsback;

import java.util.List;

import net.minecraft.core.GlobalPos;

/** Each brain node's organic log. Nothing in the mod feeds organic mass yet, so it stays empty. */
public final class OrganicMass {
    private OrganicMass() {}

    public static List<String> logFor(GlobalPos node) {
        return List.of();
    }
}
