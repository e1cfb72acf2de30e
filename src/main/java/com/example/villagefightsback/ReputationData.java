/*
 * Keeps per-player reputation scores and a short log of recent changes as saved data, which get
 * creates empty or loads from the overworld's storage under one fixed name. add updates a score,
 * appends a log line, trims the log to the newest ten and marks the data dirty so it is saved.
 * load and save share one tag layout: a Scores list of Player/Score compounds and a Log list of
 * strings.
 */
package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * What the villages think of each player: one score per player, starting at 0, and a log of the
 * last changes. Kept in the overworld's data storage.
 */
public class ReputationData extends SavedData {
    private static final String NAME = "thevillagefightsback_reputation";
    private static final int LOG_SIZE = 10;

    private final Map<UUID, Integer> scores = new HashMap<>();
    /** Oldest first. */
    private final LinkedList<String> log = new LinkedList<>();

    public static ReputationData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ReputationData::new, ReputationData::load), NAME);
    }

    public void add(ServerPlayer player, int delta, String reason) {
        // merge returns the new total; a player with no score starts from delta, so a first change
        // of -5 gives -5.
        int now = scores.merge(player.getUUID(), delta, Integer::sum);
        // Only non-negative deltas get a "+" added, since a negative number already prints its
        // minus: 3 shows "+3", -5 shows "-5", 0 shows "+0".
        log.add(player.getName().getString() + " " + (delta >= 0 ? "+" : "") + delta
                + " (" + reason + "): " + now);
        // Each call appends exactly one line, so dropping one head line keeps the log at ten or
        // fewer.
        if (log.size() > LOG_SIZE) log.removeFirst();
        setDirty();
    }

    /**
     * A player with no entry reads 0, and reading stores nothing.
     */
    public int get(UUID player) { return scores.getOrDefault(player, 0); }

    /** The last 10 changes, oldest first. */
    public List<String> logLines() { return new ArrayList<>(log); }

    public static ReputationData load(CompoundTag tag, HolderLookup.Provider registries) {
        ReputationData d = new ReputationData();
        ListTag list = tag.getList("Scores", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            d.scores.put(t.getUUID("Player"), t.getInt("Score"));
        }
        list = tag.getList("Log", Tag.TAG_STRING);
        // The log is read back in saved order, oldest first, and is not trimmed here.
        for (int i = 0; i < list.size(); i++) d.log.add(list.getString(i));
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Integer> e : scores.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.putUUID("Player", e.getKey());
            t.putInt("Score", e.getValue());
            list.add(t);
        }
        tag.put("Scores", list);
        list = new ListTag();
        for (String line : log) list.add(StringTag.valueOf(line));
        tag.put("Log", list);
        return tag;
    }
}
