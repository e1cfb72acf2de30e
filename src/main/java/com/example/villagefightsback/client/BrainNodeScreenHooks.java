package com.example.villagefightsback.client;

import com.example.villagefightsback.network.OpenBrainNodeScreenPacket;

import net.minecraft.client.Minecraft;

/**
 * Client-only call target for opening the brain-node screen, kept in a
 * separate class so that no Minecraft.getInstance() lookup hangs off the
 * common packet records.
 */
public final class BrainNodeScreenHooks {
    private BrainNodeScreenHooks() {}

    /**
     * Replaces whatever screen is open. The argument order must match the BrainNodeScreen
     * constructor, since several neighbouring arguments share a type.
     */
    public static void open(OpenBrainNodeScreenPacket msg) {
        Minecraft.getInstance().setScreen(new BrainNodeScreen(
                msg.level(), msg.maxLevel(), msg.emeralds(), msg.costNext(),
                msg.villagers(), msg.guards(), msg.golems(), msg.fertilized(),
                msg.organic(), msg.reputation(),
                msg.reflexLog(), msg.organicLog(), msg.reputationLog(),
                msg.metalLine(), msg.progressOverride()));
    }
}
