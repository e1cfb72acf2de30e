package com.example.villagefightsback.wall;

import com.example.villagefightsback.BrainNodeData;

import net.minecraft.core.GlobalPos;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Building walls from their plans. */
public final class WallBuild {
    private WallBuild() {}

    /** Drops the node's plan once its wall is built. */
    public static void clearPlan(GlobalPos node) {
        BrainNodeData.get(ServerLifecycleHooks.getCurrentServer()).removeWallPlan(node);
    }
}
