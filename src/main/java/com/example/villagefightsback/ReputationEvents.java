package com.example.villagefightsback;

import net.minecraft.server.level.ServerPlayer;

/** Reputation changes for what players do to a village's brain node. */
public final class ReputationEvents {
    /** Each hit on a brain node costs this much. */
    private static final int MINED_BRAIN_NODE = -5;

    private ReputationEvents() {}

    public static void onMinedBrainNode(ServerPlayer player) {
        ReputationData.get(player.getServer()).add(player, MINED_BRAIN_NODE, "hit a brain node");
    }
}
