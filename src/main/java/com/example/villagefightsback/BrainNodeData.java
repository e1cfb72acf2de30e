package com.example.villagefightsback;

import com.example.villagefightsback.wall.WallPlan;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Every Village Brain Node of the world: the registered nodes, each position's economy (level,
 * stored emeralds and metal) and each node's planned wall. Kept in the overworld's data storage,
 * so one record covers every dimension.
 */
public class BrainNodeData extends SavedData {
    private static final String NAME = "thevillagefightsback_brain_nodes";

    private final Set<GlobalPos> nodes = new HashSet<>();
    /** Never pruned on removal, so a node put back after a Silk Touch break keeps its level. */
    private final Map<GlobalPos, Econ> econs = new HashMap<>();
    private final Map<GlobalPos, WallPlan> walls = new HashMap<>();
    /** The server of the last lookup; the economy asks it whether this is a Survival world. */
    private transient MinecraftServer server;

    public static BrainNodeData get(MinecraftServer server) {
        BrainNodeData data = server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(BrainNodeData::new, BrainNodeData::load), NAME);
        data.server = server;
        return data;
    }

    public Set<GlobalPos> blocks() { return nodes; }

    public void addBlock(GlobalPos gp) {
        if (nodes.add(gp)) setDirty();
    }

    public void removeBlock(GlobalPos gp) {
        if (nodes.remove(gp)) setDirty();
    }

    /** The economy at this position, created at level 1 on first use. */
    public Econ econ(GlobalPos gp) {
        return econs.computeIfAbsent(gp, k -> new Econ());
    }

    /** A Village Spirit woke the node at {@code gp}; written to its reflex log. */
    public void markRevived(GlobalPos gp) {
        BrainReflexes.add(gp, "woken again by a Village Spirit");
    }

    public WallPlan getWallPlan(GlobalPos gp) { return walls.get(gp); }

    public void setWallPlan(GlobalPos gp, WallPlan plan) {
        walls.put(gp, plan);
        setDirty();
    }

    public void removeWallPlan(GlobalPos gp) {
        if (walls.remove(gp) != null) setDirty();
    }

    private boolean survival() {
        return server != null && WorldModeData.isSurvival(server);
    }

    /**
     * A node's progress. Emeralds pay each level's cost; in a Survival world that level's metal
     * must be delivered too. Metal is counted toward the current level only.
     */
    public class Econ {
        public static final int MAX_LEVEL = 4;
        /** Emeralds from level i to i + 1, indexed by level. */
        private static final int[] COST = {0, 16, 32, 64};
        /** Metal from level i to i + 1, indexed by level; none past the last level. */
        private static final int[] COPPER = {0, 8, 16, 32, 0};
        private static final int[] GOLD = {0, 0, 8, 16, 0};
        private static final int[] LIMBO = {0, 0, 0, 1, 0};

        private int level = 1;
        private int emeralds, copper, gold, limbo;

        public static int copperFor(int level) { return COPPER[level]; }
        public static int goldFor(int level) { return GOLD[level]; }
        public static int limboFor(int level) { return LIMBO[level]; }

        public int getLevel() { return level; }
        public int getEmeralds() { return emeralds; }
        public int getCopper() { return copper; }
        public int getGold() { return gold; }
        public int getLimbo() { return limbo; }
        public boolean isMaxLevel() { return level >= MAX_LEVEL; }
        /** Nothing feeds organic mass yet. */
        public int getOrganicPoints() { return 0; }

        /** Emeralds to the next level, or -1 at the last level. */
        public int costForNext() { return isMaxLevel() ? -1 : COST[level]; }

        /** How much of {@code offer} is taken when {@code have} of {@code need} is stored. */
        public int wants(int offer, int have, int need) {
            return Math.min(offer, Math.max(0, need - have));
        }

        /** @return the levels gained */
        public int addEmeralds(int n) {
            emeralds += n;
            return levelUp();
        }

        /** @return the levels gained */
        public int addMetal(int copper, int gold, int limbo) {
            this.copper += copper;
            this.gold += gold;
            this.limbo += limbo;
            return levelUp();
        }

        private int levelUp() {
            int gained = 0;
            while (!isMaxLevel() && emeralds >= costForNext() && metalPaid()) {
                emeralds -= costForNext();
                // The metal delivered was for this level alone; the next one starts from nothing.
                copper = gold = limbo = 0;
                level++;
                gained++;
            }
            setDirty();
            return gained;
        }

        private boolean metalPaid() {
            return !survival() || (copper >= copperFor(level) && gold >= goldFor(level)
                    && limbo >= limboFor(level));
        }
    }

    private static CompoundTag posTag(GlobalPos gp) {
        CompoundTag t = new CompoundTag();
        t.putString("Dim", gp.dimension().location().toString());
        t.putLong("Pos", gp.pos().asLong());
        return t;
    }

    private static GlobalPos readPos(CompoundTag t) {
        return GlobalPos.of(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(t.getString("Dim"))),
                BlockPos.of(t.getLong("Pos")));
    }

    public static BrainNodeData load(CompoundTag tag, HolderLookup.Provider registries) {
        BrainNodeData d = new BrainNodeData();
        ListTag list = tag.getList("Nodes", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) d.nodes.add(readPos(list.getCompound(i)));
        list = tag.getList("Econ", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            Econ e = d.new Econ();
            e.level = Math.max(1, t.getInt("Level"));
            e.emeralds = t.getInt("Emeralds");
            e.copper = t.getInt("Copper");
            e.gold = t.getInt("Gold");
            e.limbo = t.getInt("Limbo");
            d.econs.put(readPos(t), e);
        }
        list = tag.getList("Walls", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            d.walls.put(readPos(t), WallPlan.load(t.getCompound("Plan")));
        }
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (GlobalPos gp : nodes) list.add(posTag(gp));
        tag.put("Nodes", list);
        list = new ListTag();
        for (Map.Entry<GlobalPos, Econ> en : econs.entrySet()) {
            CompoundTag t = posTag(en.getKey());
            Econ e = en.getValue();
            t.putInt("Level", e.level);
            t.putInt("Emeralds", e.emeralds);
            t.putInt("Copper", e.copper);
            t.putInt("Gold", e.gold);
            t.putInt("Limbo", e.limbo);
            list.add(t);
        }
        tag.put("Econ", list);
        list = new ListTag();
        for (Map.Entry<GlobalPos, WallPlan> en : walls.entrySet()) {
            CompoundTag t = posTag(en.getKey());
            t.put("Plan", en.getValue().save());
            list.add(t);
        }
        tag.put("Walls", list);
        return tag;
    }
}
