package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.ReversedGravityPacket;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A dimension's Reversed Gravity, flipped each time a Village Spirit is killed there. Saved with
 * the level; its players are told each change, and their clients keep the new state.
 */
public class ReversedGravity extends SavedData {
    private static final String NAME = "thevillagefightsback_reversed_gravity";

    private boolean reversed;

    /** Flips the Reversed Gravity of {@code level} and tells everyone in it. */
    public static void flip(ServerLevel level) {
        ReversedGravity data = level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ReversedGravity::new, ReversedGravity::load), NAME);
        data.reversed = !data.reversed;
        data.setDirty();
        Component line = Component.literal("§5The Reversed Gravity is now " + (data.reversed ? "on" : "off")
                + " in this dimension.");
        level.players().forEach(p -> p.displayClientMessage(line, false));
        ModNetwork.sendToDimension(level, new ReversedGravityPacket(data.reversed));
        TheVillageFightsBack.LOGGER.info("[The Village Fights Back] Reversed Gravity in {} is now {}.",
                level.dimension().location(), data.reversed ? "on" : "off");
    }

    public static ReversedGravity load(CompoundTag tag, HolderLookup.Provider registries) {
        ReversedGravity d = new ReversedGravity();
        d.reversed = tag.getBoolean("Reversed");
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("Reversed", reversed);
        return tag;
    }
}
