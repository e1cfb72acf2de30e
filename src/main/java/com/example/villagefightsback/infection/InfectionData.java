package com.example.villagefightsback.infection;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The infection's state in one level: seeded nodes, path heads, the frontier of cells that may still spread, sanctioned
 * removals, rate boosts, rich blocks, the converted count and the infested paths.
 */
public class InfectionData extends SavedData {
    private static final String NAME = "thevillagefightsback_infection";
    /** How long a sanctioned removal is remembered: long enough for the frontier to reach the cell. */
    private static final long SANCTION_TICKS = 20L * 60;
    /** How near a live boost a cell must be to spread faster. */
    private static final double BOOST_RADIUS = 16.0;
    private static final double BOOST_MULTIPLIER = 3.0;
    /** Infested paths spreading at once; the others wait for a slot. */
    private static final int INFESTED_SLOTS = 4;

    private final Set<Long> seeded = new HashSet<>();
    private final Set<Long> pathHeads = new LinkedHashSet<>();
    // The queue may hold stale entries of retired cells; the set says which are live, and polling skips the rest.
    private final ArrayDeque<Long> frontierQueue = new ArrayDeque<>();
    private final Set<Long> frontier = new HashSet<>();
    private final Map<Long, Long> sanctioned = new HashMap<>();
    private final Map<Long, Long> boosts = new HashMap<>();
    private final Set<Long> rich = new HashSet<>();
    private int converted;
    private final Set<Long> infestedActive = new LinkedHashSet<>();
    private final ArrayDeque<Long> infestedWaiting = new ArrayDeque<>();

    public static InfectionData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(InfectionData::new, InfectionData::load), NAME);
    }

    public boolean hasSeeded(long node) {
        return seeded.contains(node);
    }

    public void markSeeded(long node) {
        seeded.add(node);
        setDirty();
    }

    /** A new head also goes on the frontier: it stays there while it is a head, and spreads once it is dropped. */
    public void addPathHead(long key) {
        pathHeads.add(key);
        addFrontier(key);
    }

    public void dropPathHead(long key) {
        if (pathHeads.remove(key)) setDirty();
    }

    public boolean isPathHead(long key) {
        return pathHeads.contains(key);
    }

    public List<Long> pathHeadsSnapshot() {
        return new ArrayList<>(pathHeads);
    }

    public void addFrontier(long key) {
        if (frontier.add(key)) frontierQueue.add(key);
        setDirty();
    }

    /** The oldest frontier cell, taken off the frontier, or null when it is empty. */
    public Long pollFrontier() {
        Long key;
        while ((key = frontierQueue.poll()) != null) {
            if (frontier.remove(key)) return key;
        }
        return null;
    }

    /** Puts a cell back at the end of the frontier. */
    public void reactivate(long key) {
        addFrontier(key);
    }

    public void retire(long key) {
        if (frontier.remove(key)) setDirty();
    }

    public int frontierSize() {
        return frontier.size();
    }

    public void sanction(long key, long now) {
        sanctioned.put(key, now + SANCTION_TICKS);
        setDirty();
    }

    public boolean wasSanctioned(long key, long now) {
        Long until = sanctioned.get(key);
        return until != null && until >= now;
    }

    public void cleanupSanctioned(long now) {
        if (sanctioned.values().removeIf(until -> until < now)) setDirty();
    }

    public void addBoost(long key, long until) {
        boosts.merge(key, until, Math::max);
        setDirty();
    }

    public void pruneBoosts(long now) {
        if (boosts.values().removeIf(until -> until <= now)) setDirty();
    }

    /** 1 with no live boost within {@link #BOOST_RADIUS} of the cell, {@link #BOOST_MULTIPLIER} with one. */
    public double multiplierAt(BlockPos pos, long now) {
        double r2 = BOOST_RADIUS * BOOST_RADIUS;
        for (Map.Entry<Long, Long> e : boosts.entrySet()) {
            if (e.getValue() > now && BlockPos.of(e.getKey()).distSqr(pos) <= r2) return BOOST_MULTIPLIER;
        }
        return 1.0;
    }

    public void addRich(long key) {
        rich.add(key);
        setDirty();
    }

    public void removeRich(long key) {
        if (rich.remove(key)) setDirty();
    }

    public void incConverted() {
        converted++;
        setDirty();
    }

    public void decConverted() {
        if (converted > 0) converted--;
        setDirty();
    }

    public int convertedCount() {
        return converted;
    }

    /** Takes a free slot and starts spreading from the path, or queues it when all slots are taken. */
    public void addInfestedPath(long id) {
        if (infestedActive.contains(id) || infestedWaiting.contains(id)) return;
        if (infestedActive.size() < INFESTED_SLOTS) {
            infestedActive.add(id);
            addFrontier(id);
        } else {
            infestedWaiting.add(id);
        }
        setDirty();
    }

    /** The active infested paths. */
    public List<Long> infestedSnapshot() {
        return new ArrayList<>(infestedActive);
    }

    public int waitingInfestedCount() {
        return infestedWaiting.size();
    }

    /** Frees the path's slot for the longest-waiting one, which starts spreading. @return the promoted path, or null */
    public Long retireInfestedPath(long id) {
        if (!infestedActive.remove(id)) return null;
        setDirty();
        Long next = infestedWaiting.poll();
        if (next != null) {
            infestedActive.add(next);
            addFrontier(next);
        }
        return next;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLongArray("seeded", longs(seeded));
        tag.putLongArray("path_heads", longs(pathHeads));
        tag.putLongArray("frontier", longs(frontier));
        tag.putLongArray("sanctioned", pairs(sanctioned));
        tag.putLongArray("boosts", pairs(boosts));
        tag.putLongArray("rich", longs(rich));
        tag.putInt("converted", converted);
        tag.putLongArray("infested_active", longs(infestedActive));
        tag.putLongArray("infested_waiting", longs(infestedWaiting));
        return tag;
    }

    public static InfectionData load(CompoundTag tag, HolderLookup.Provider registries) {
        InfectionData d = new InfectionData();
        for (long k : tag.getLongArray("seeded")) d.seeded.add(k);
        for (long k : tag.getLongArray("path_heads")) d.pathHeads.add(k);
        for (long k : tag.getLongArray("frontier")) if (d.frontier.add(k)) d.frontierQueue.add(k);
        readPairs(tag.getLongArray("sanctioned"), d.sanctioned);
        readPairs(tag.getLongArray("boosts"), d.boosts);
        for (long k : tag.getLongArray("rich")) d.rich.add(k);
        d.converted = tag.getInt("converted");
        for (long k : tag.getLongArray("infested_active")) d.infestedActive.add(k);
        for (long k : tag.getLongArray("infested_waiting")) d.infestedWaiting.add(k);
        return d;
    }

    private static long[] longs(Collection<Long> c) {
        return c.stream().mapToLong(Long::longValue).toArray();
    }

    /** A map as one flat array: key, value, key, value... */
    private static long[] pairs(Map<Long, Long> m) {
        long[] out = new long[m.size() * 2];
        int i = 0;
        for (Map.Entry<Long, Long> e : m.entrySet()) {
            out[i++] = e.getKey();
            out[i++] = e.getValue();
        }
        return out;
    }

    private static void readPairs(long[] a, Map<Long, Long> into) {
        for (int i = 0; i + 1 < a.length; i += 2) into.put(a[i], a[i + 1]);
    }
}
