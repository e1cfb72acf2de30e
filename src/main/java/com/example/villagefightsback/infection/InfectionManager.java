package com.example.villagefightsback.infection;

import com.example.villagefightsback.BrainNodeData;
import com.example.villagefightsback.BrainReflexes;
import com.example.villagefightsback.BuilderRole;
import com.example.villagefightsback.Config;
import com.example.villagefightsback.ModBlocks;
import com.example.villagefightsback.ModProfiler;
import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.VillageEvents;
import com.example.villagefightsback.goal.MinerGoal;
import com.example.villagefightsback.wall.WallBlock;
import com.example.villagefightsback.wall.WallBuild;
import com.example.villagefightsback.wall.WallPlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDestroyBlockEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Runs the infection. Path heads grow and block cells convert within reach of brain nodes of stage 2 or higher and, when emerald
 * infestation is enabled, of infested paths (see {@link #placeInfestedPath}). Also tracks destruction of infection blocks and keeps
 * a share of the villagers near each node working as miners (see {@link #staffMiners}).
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class InfectionManager {
    /**
     * Spread passes run every 5 ticks.
     */
    private static final int PROCESS_INTERVAL = 5;
    /** How often per-village housekeeping (seeding, miner staffing) runs. */
    private static final int MANAGE_INTERVAL = 20;
    /** How often villager miners are topped up toward their share. */
    private static final int STAFF_INTERVAL = 100;
    /** Brain node stage from which the infection starts. */
    private static final int START_LEVEL = 2;
    /** Chance per process tick that a head extends, before multipliers. */
    private static final double PATH_GROW_CHANCE = 0.60;
    /** Chance per block per process tick that a frontier cell converts, before multipliers. */
    private static final double CONV_CHANCE = 0.15;
    /** Frontier cells processed per level per process tick. */
    private static final int MAX_CELLS_PER_PASS = 8192;
    /** Chance a dead-end head leaves fertile sand beneath itself. */
    private static final double SAND_DROP_CHANCE = 0.04;
    /** Chance a newly converted block is its "rich" variant. */
    private static final float RICH_CHANCE = 0.05f;

    /** How long an unsanctioned destruction boosts the rate around the destroyed block. */
    private static final long BOOST_DURATION = 20L * 30;
    /** Factor applied to the rate when no destruction multiplier is in effect. */
    private static final double SLOW_FACTOR = 0.10;

    /** Horizontal half-size of the square scanned for dirt paths when a village is seeded. */
    private static final int SEED_RADIUS = 24;
    /** Blocks above or below the brain node the seeding pass samples. */
    private static final int SEED_Y = 5;
    // Ranges are [x, z, radiusSq, speed] entries: a brain node range spreads at speed 1, an infested path at 1/3.

    /** Horizontal reach, in blocks, of a full-strength infection. */
    private static final double INFECT_RANGE_FULL = 100.0;
    /** Fraction of nearby adult villagers kept as miners. */
    private static final double MINER_FRACTION = 0.40;
    /** Half-size of the box around a brain node searched for villagers to staff as miners. */
    private static final double MINER_AREA = 64.0;

    /**
     * The 26 offsets of the 3×3×3 cube around a block, centre excluded, in a fixed order.
     */
    private static final int[][] N26;
    static {
        List<int[]> offsets = new ArrayList<>(26);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx != 0 || dy != 0 || dz != 0) offsets.add(new int[] {dx, dy, dz});
                }
            }
        }
        N26 = offsets.toArray(new int[0][]);
    }

    /** Speed an infested path spreads at. */
    private static final double INFESTED_SPEED = 1.0 / 3.0;

    /**
     * Shared zero-length result used when block infection is off; concat then returns its other
     * argument.
     */
    private static final double[][] EMPTY_RANGES = new double[0][];

    /** Passes in a row without any conversion in its range after which an infested path is spent. */
    private static final int IDLE_PASSES_TO_RETIRE = 40;

    /** Per-dimension idle clocks: infested path -> passes in a row with nothing to do. */
    private static final Map<ResourceKey<Level>, Map<Long, Integer>> IDLE = new HashMap<>();

    /**
     * This order fixes the roulette in tryGrow, where the last entry, WEST, is the fallback pick.
     */
    private static final Direction[] HORIZ = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};

    private InfectionManager() {}

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        boolean village = Config.blockInfectionEnabled();
        boolean emerald = Config.emeraldInfestationEnabled();
        // With both features off, nothing runs and nothing is profiled.
        if (!village && !emerald) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        long tc = server.getTickCount();
        long startTime = ModProfiler.now();

        // Once per second: seed a village the first time its brain node is active, and periodically top up its miners.
        if (village && tc % MANAGE_INTERVAL == 0) {
            // STAFF_INTERVAL is a multiple of MANAGE_INTERVAL, so staffing runs every 100 ticks,
            // always on a manage tick.
            boolean doStaff = tc % STAFF_INTERVAL == 0;
            BrainNodeData gdata = BrainNodeData.get(server);
            // Iterates a copy of the node set, so the loop is unaffected if the set changes during
            // seeding or staffing.
            for (GlobalPos gp : new ArrayList<>(gdata.blocks())) {
                ServerLevel level = server.getLevel(gp.dimension());
                if (level == null || !level.isLoaded(gp.pos())) continue;
                // Seeding and staffing both wait for the stage that starts the infection.
                if (gdata.econ(gp).getLevel() < START_LEVEL) continue;
                InfectionData inf = InfectionData.get(level);
                if (!inf.hasSeeded(gp.pos().asLong())) {
                    seedVillage(level, inf, gp, gdata);
                }
                if (doStaff) staffMiners(level, gp.pos());
            }
        }

        if (tc % PROCESS_INTERVAL == 0) {
            BrainNodeData gdata = BrainNodeData.get(server);
            for (ServerLevel level : server.getAllLevels()) {
                InfectionData inf = InfectionData.get(level);
                long now = level.getGameTime();
                // Expired boosts and sanctions are dropped before this pass uses them.
                inf.pruneBoosts(now);
                inf.cleanupSanctioned(now);

                double[][] brain = village ? brainNodeRanges(gdata, level) : EMPTY_RANGES;
                // Stored even when empty, so withinBrainReach turns false once no node qualifies.
                // It lags by at most one process interval.
                LAST_BRAIN.put(level.dimension(), brain);
                List<Long> infIds = new ArrayList<>();
                // Brain ranges must come first and infested ranges after them. convert and speedAt
                // index the worked flags as range index minus brain.length, so that part lines up
                // with infIds.
                double[][] ranges = emerald ? concat(brain, infestedRanges(inf, brain, infIds)) : brain;
                // With no range in this dimension nothing grows or converts, and the frontier is
                // left untouched.
                if (ranges.length == 0) continue;

                StructureZones zones = StructureZones.get(level);
                MarkerZones marks = MarkerZones.get(level);
                // Settle which markers still stand before the passes below consult them.
                marks.refreshActive(server);
                // Paths grow only within brain node ranges; infested ranges take part in
                // conversion alone.
                growPaths(level, inf, now, brain, zones, marks);
                // Records which infested paths had a conversion in their range this pass.
                boolean[] worked = new boolean[infIds.size()];
                // brain.length tells speedAt where the infested ranges begin.
                convert(level, inf, now, ranges, zones, marks, brain.length, worked);
                if (!infIds.isEmpty()) {
                    retireExhausted(level, inf, infIds, worked);
                }
            }
        }
        ModProfiler.add("infection", startTime);
    }

    /** [x, z, radiusSq, speed] ranges for every brain node of this dimension at stage 2 or higher, stage 4 reaching furthest. */
    private static double[][] brainNodeRanges(BrainNodeData gdata, ServerLevel level) {
        List<double[]> out = new ArrayList<>();
        for (GlobalPos gp : gdata.blocks()) {
            if (!gp.dimension().equals(level.dimension())) continue;
            int stage = gdata.econ(gp).getLevel();
            if (stage < START_LEVEL) continue;
            // Reach grows with the stage: a third at stage 2, full from stage 4.
            double factor = Math.min(1.0, (stage - 1) / 3.0);
            double r = INFECT_RANGE_FULL * Config.brainRadiusMult() * Config.infectionReachMult() * factor;
            // Block centre, with the radius squared so range tests avoid a square root.
            out.add(new double[] {gp.pos().getX() + 0.5, gp.pos().getZ() + 0.5, r * r, 1.0});
        }
        return out.toArray(new double[0][]);
    }

    /**
     * [x, z, radiusSq, speed] ranges for the infested paths, with the reach of a full-strength brain node, filling {@code idsOut}
     * with the id behind each range (parallel lists, so a caller can map a worked range back to its path).
     */
    private static double[][] infestedRanges(InfectionData inf, double[][] brain, List<Long> idsOut) {
        List<double[]> out = new ArrayList<>();
        double r = INFECT_RANGE_FULL * Config.brainRadiusMult() * Config.infectionReachMult();
        double rr = r * r;
        boolean needNode = Config.infestedNeedsBrainNode();
        for (long id : inf.infestedSnapshot()) {
            BlockPos p = BlockPos.of(id);
            double px = p.getX() + 0.5;
            double pz = p.getZ() + 0.5;
            // When a brain node is required, a path outside every brain range yields no range and
            // no id, so its idle clock does not run. With block infection off the brain list is
            // empty, so every path is skipped.
            if (needNode && !inRange(px, pz, brain)) continue;
            out.add(new double[] {px, pz, rr, INFESTED_SPEED});
            if (idsOut != null) idsOut.add(id);
        }
        return out.toArray(new double[0][]);
    }

    /**
     * Retires infested paths that have had nothing to convert for {@link #IDLE_PASSES_TO_RETIRE} passes in a row, letting a waiting
     * one take their slot.
     */
    private static void retireExhausted(ServerLevel level, InfectionData inf, List<Long> ids, boolean[] worked) {
        // With nobody waiting, idle clocks do not advance either, so a path starts counting from
        // zero once one is queued.
        if (inf.waitingInfestedCount() == 0) return;    // nobody waiting for a slot, so nothing to retire for

        Map<Long, Integer> idle = IDLE.computeIfAbsent(level.dimension(), k -> new HashMap<>());
        for (int i = 0; i < ids.size(); i++) {
            long id = ids.get(i);
            if (worked[i]) {
                idle.remove(id);
                continue;
            }
            // Counts consecutive idle passes; any worked pass removes the entry. At one pass every
            // 5 ticks, 40 passes are 200 ticks.
            int n = idle.merge(id, 1, Integer::sum);
            if (n < IDLE_PASSES_TO_RETIRE) continue;
            idle.remove(id);
            Long promoted = inf.retireInfestedPath(id);
            if (promoted != null) {
                TheVillageFightsBack.LOGGER.debug("[The Village Fights Back] infested path at {} is spent; {} takes its slot ({} still waiting).",
                        BlockPos.of(id), BlockPos.of(promoted), inf.waitingInfestedCount());
            }
            // Stops as soon as the queue is empty. The remaining paths keep their clocks as they
            // are, and the clean-up below is skipped.
            if (inf.waitingInfestedCount() == 0) return;
        }
        // Forget the clocks of paths that are no longer in range.
        if (idle.size() > ids.size()) idle.keySet().retainAll(new HashSet<>(ids));
    }

    /** Per-dimension brain-node ranges from the most recent process pass. */
    private static final Map<ResourceKey<Level>, double[][]> LAST_BRAIN = new HashMap<>();

    /** @return whether a block position lies within any active brain node's infection reach in this dimension */
    public static boolean withinBrainReach(ServerLevel level, BlockPos pos) {
        // Before the first process pass, or in a dimension without an active node, this is false.
        double[][] ranges = LAST_BRAIN.get(level.dimension());
        if (ranges == null || ranges.length == 0) return false;
        return inRange(pos.getX() + 0.5, pos.getZ() + 0.5, ranges);
    }

    /** Forgets the per-dimension caches when the server stops. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        LAST_BRAIN.clear();
        IDLE.clear();
    }

    private static double[][] concat(double[][] a, double[][] b) {
        // Returns an input array itself when the other is empty, so the result may be the brain
        // array. Callers must not write into it.
        if (a.length == 0) return b;
        if (b.length == 0) return a;
        double[][] out = new double[a.length + b.length][];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** @return the slowest speed among ranges containing (x,z), or 0 if none */
    private static double speedAt(double x, double z, double[][] ranges) {
        return speedAt(x, z, ranges, 0, null);
    }

    /** @return the slowest speed among ranges containing (x,z), or 0 if none; marks the infested ranges that do in {@code worked}, indexed by range - {@code brainCount}. */
    private static double speedAt(double x, double z, double[][] ranges, int brainCount, boolean[] worked) {
        // 0 marks that no range has matched yet; among containing ranges, the slowest speed wins.
        double best = 0;
        for (int i = 0; i < ranges.length; i++) {
            double[] g = ranges[i];
            double dx = x - g[0];
            double dz = z - g[1];
            // A point exactly on the edge counts as in range.
            if (dx * dx + dz * dz <= g[2]) {
                if (worked != null && i >= brainCount) worked[i - brainCount] = true;
                // A range with only three entries spreads at speed 1.
                double sp = g.length > 3 ? g[3] : 1.0;
                if (best == 0 || sp < best) best = sp;
            }
        }
        return best;
    }

    private static boolean inRange(double x, double z, double[][] ranges) {
        for (double[] g : ranges) {
            double dx = x - g[0];
            double dz = z - g[1];
            if (dx * dx + dz * dz <= g[2]) return true;
        }
        return false;
    }

    // ---- destruction multipliers ------------------------------------------------

    /** Breaking an infection block by hand sanctions it, so it earns no rate boost. */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        BlockState s = event.getState();
        if (!BlockMatcher.isInfection(s)) return;
        InfectionData inf = InfectionData.get(sl);
        long key = event.getPos().asLong();
        // A hand break is sanctioned, so it is not boosted. It is retired here, where its count is
        // taken off, so a later poll cannot take it off again, and its neighbours are woken.
        inf.sanction(key, sl.getGameTime());
        inf.retire(key);
        reactivateNeighbours(inf, sl, event.getPos());
        // Only converted blocks count toward the converted total; paths and other infection blocks
        // do not.
        if (BlockMatcher.isConverted(s)) inf.decConverted();
        if (BlockMatcher.isRich(s)) inf.removeRich(key);
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        var cause = event.getExplosion().getDirectSourceEntity();
        // Only the direct source entity is checked. An explosion with no source entity counts as
        // unfriendly and boosts.
        boolean friendly = cause instanceof Player
                || cause instanceof Villager;
        InfectionData inf = InfectionData.get(sl);
        long now = sl.getGameTime();
        for (BlockPos pos : event.getAffectedBlocks()) {
            // Read from the level before the explosion clears the blocks.
            BlockState bs = sl.getBlockState(pos);
            if (!BlockMatcher.isInfection(bs)) continue;
            long key = pos.asLong();
            inf.removeRich(key);
            if (BlockMatcher.isConverted(bs)) inf.decConverted();
            inf.sanction(key, now);
            // Only explosions not caused by a player or villager boost the rate.
            if (!friendly) inf.addBoost(key, now + BOOST_DURATION);
            inf.retire(key);
            // Surviving infection around the destroyed block goes back on the frontier.
            reactivateNeighbours(inf, sl, pos);
        }
    }

    /** A miner that dies hands the job back so another can be drafted. */
    @SubscribeEvent
    public static void onMinerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Villager v && MinerRole.isMiner(v)) {
            MinerRole.demote(v);
        }
    }

    /** A mob-destroyed infection block boosts the rate unless a villager destroyed it. */
    @SubscribeEvent
    public static void onMobDestroyBlock(LivingDestroyBlockEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel sl)) return;
        if (!BlockMatcher.isInfection(event.getState())) return;
        InfectionData inf = InfectionData.get(sl);
        long key = event.getPos().asLong();
        long now = sl.getGameTime();
        inf.removeRich(key);
        if (BlockMatcher.isConverted(event.getState())) inf.decConverted();
        inf.sanction(key, now);
        // Villagers destroy without a boost; every other mob boosts for 600 ticks, 30 seconds.
        if (!(event.getEntity() instanceof Villager)) {
            inf.addBoost(key, now + BOOST_DURATION);
        }
        inf.retire(key);
        reactivateNeighbours(inf, sl, event.getPos());
    }

    // ---- per-village setup ------------------------------------------------------

    /** The coloured variant {@code greenName + colour} of a block, or {@code green} when there is no colour or no such variant. */
    static Block coloured(String greenName, String colour, Block green) {
        // The variant is looked up by the plain concatenated name, such as "fertile_grass"
        // followed by the suffix. An unknown name falls back to green.
        if (colour == null || colour.isEmpty()) return green;
        var c = ModBlocks.COLOURED.get(greenName + colour);
        return c != null ? c.get() : green;
    }

    /**
     * Places one infested path at {@code pos}, if emerald infestation is enabled and that spot is loaded, unmarked, outside any
     * structure, not already an infested path, weaker than ancient debris and free of a block entity.
     */
    public static void placeInfestedPath(ServerLevel level, BlockPos pos) {
        // Marker, config, load and structure checks all run before the block is read.
        if (MarkerZones.get(level).blocked(pos.getX(), pos.getY(), pos.getZ())) return;
        if (!Config.emeraldInfestationEnabled()) return;
        if (!level.isLoaded(pos)) return;
        if (StructureZones.get(level).contains(pos)) return;
        var cur = level.getBlockState(pos);
        if (cur.is(ModBlocks.INFESTED_PATH.get())) return;
        // Blocks at least as blast-resistant as ancient debris are never replaced.
        if (cur.getBlock().getExplosionResistance() >= Blocks.ANCIENT_DEBRIS.getExplosionResistance()) return;
        if (cur.hasBlockEntity()) return;
        String[] all = BlockMatcher.ALL_SUFFIXES;
        // Monochrome passes an empty colour, which coloured turns into the green base block.
        String colour = Config.monochromeGreen() ? "" : all[level.getRandom().nextInt(all.length)];
        InfectionData inf = InfectionData.get(level);
        if (BlockMatcher.isConverted(cur)) inf.decConverted();
        if (BlockMatcher.isRich(cur)) inf.removeRich(pos.asLong());
        level.setBlock(pos, coloured("infested_path", colour, ModBlocks.INFESTED_PATH.get()).defaultBlockState(), Block.UPDATE_ALL);
        inf.addInfestedPath(pos.asLong());
    }

    /**
     * Forgets the infection blocks in a volume: each is sanctioned, so it earns no rate boost, and dropped from the path heads,
     * the frontier, the rich set and the converted count.
     */
    public static void forgetVolume(ServerLevel level, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        InfectionData inf = InfectionData.get(level);
        long now = level.getGameTime();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    m.set(x, y, z);
                    // Unloaded cells are skipped, so their tracking entries stay.
                    if (!level.isLoaded(m)) continue;
                    BlockState s = level.getBlockState(m);
                    if (!BlockMatcher.isInfection(s)) continue;
                    long key = m.asLong();
                    inf.sanction(key, now);
                    inf.dropPathHead(key);
                    inf.retire(key);
                    inf.removeRich(key);
                    if (BlockMatcher.isConverted(s)) inf.decConverted();
                }
            }
        }
    }

    /** Every loaded infested path within {@code radius} of {@code center}, taken from the tracked set rather than the level. */
    public static List<BlockPos> infestedPathsWithin(ServerLevel level, BlockPos center, double radius) {
        List<BlockPos> out = new ArrayList<>();
        double r2 = radius * radius;
        InfectionData inf = InfectionData.get(level);
        for (long id : inf.infestedSnapshot()) {
            BlockPos p = BlockPos.of(id);
            if (p.distSqr(center) > r2) continue;
            if (!level.isLoaded(p)) continue;
            // Tracked ids whose block is no longer an infested path are left out here but stay in
            // the tracked set.
            if (level.getBlockState(p).is(ModBlocks.INFESTED_PATH.get())) out.add(p);
        }
        return out;
    }

    /**
     * Starts the infection around a brain node the first time it is active, and marks it seeded ({@link InfectionData#markSeeded})
     * so it never repeats: raises the wall and makes every loaded dirt path near the node a path head.
     */
    private static void seedVillage(ServerLevel level, InfectionData inf, GlobalPos gp, BrainNodeData data) {
        BlockPos center = gp.pos();
        // Marked before any work, so cells skipped here for being unloaded are never revisited by
        // seeding.
        inf.markSeeded(center.asLong());
        // The wall is raised at once below, so builders nearby are released from their role.
        for (Villager v : level.getEntitiesOfClass(
                Villager.class,
                new AABB(center).inflate(96), v -> v.isAlive())) {
            BuilderRole.demote(v);
        }
        raiseWallAndSeedRing(level, inf, gp, data);
        BrainReflexes.add(gp, "wall raised, infection seeded");
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // A 49 × 49 × 11 box around the node, 26,411 cells, each read once.
        for (int dx = -SEED_RADIUS; dx <= SEED_RADIUS; dx++) {
            for (int dz = -SEED_RADIUS; dz <= SEED_RADIUS; dz++) {
                for (int dy = -SEED_Y; dy <= SEED_Y; dy++) {
                    m.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    if (!level.isLoaded(m)) continue;
                    if (level.getBlockState(m).is(Blocks.DIRT_PATH)) inf.addPathHead(m.asLong());
                }
            }
        }
    }

    /**
     * Raises one node's whole planned wall at once, filling every loaded, replaceable gap, and seeds a village path outside each
     * bottom-course block. The plan is then marked complete and cleared.
     */
    public static void raiseWallAndSeedRing(ServerLevel level, InfectionData inf, GlobalPos gp, BrainNodeData data) {
        WallPlan plan = data.getWallPlan(gp);
        if (plan == null) return;
        BlockPos center = gp.pos();
        for (WallBlock wb : plan.blocks()) {
            BlockPos p = wb.pos();
            if (!level.isLoaded(p)) continue;
            // Blocks that already satisfy the plan, and ground that cannot be replaced, are left
            // as they are.
            if (!plan.satisfied(level, wb) && level.getBlockState(p).canBeReplaced()) {
                level.setBlock(p, wb.toState(), Block.UPDATE_ALL);
            }
            // Every bottom-course block gets a path attempt, whether or not it was placed here.
            if (wb.course() == 0) seedWallPath(level, inf, p, center);
        }
        // The plan is completed and cleared even when blocks in unloaded chunks were skipped. This
        // pass never returns for them.
        plan.markComplete();
        WallBuild.clearPlan(gp);
        data.setDirty();
    }

    /**
     * Seeds a village path on the ground just outside a wall foundation block, on the side facing away from the brain node.
     * Gives up if that ground is already infection, inside a structure or marked.
     */
    private static void seedWallPath(ServerLevel level, InfectionData inf, BlockPos foundation, BlockPos brainNode) {
        // Step out from the node along the dominant axis, then search from just above the foundation down for solid ground.
        int dx = foundation.getX() - brainNode.getX();
        int dz = foundation.getZ() - brainNode.getZ();
        // The axis with the larger offset decides, and a tie goes to the X axis. Example: a
        // foundation 10 east and 3 south of the node steps EAST.
        Direction out = Math.abs(dx) >= Math.abs(dz)
                ? (dx >= 0 ? Direction.EAST : Direction.WEST)
                : (dz >= 0 ? Direction.SOUTH : Direction.NORTH);
        int ex = foundation.getX() + out.getStepX();
        int ez = foundation.getZ() + out.getStepZ();
        // Scans five levels, from one above down to three below the foundation. Solid ground with
        // a solid block on top is passed over, and the search goes lower.
        for (int y = foundation.getY() + 1; y >= foundation.getY() - 3; y--) {
            BlockPos g = new BlockPos(ex, y, ez);
            if (!level.isLoaded(g)) continue;
            var gs = level.getBlockState(g);
            if (gs.isAir() || !gs.getFluidState().isEmpty() || !gs.blocksMotion()) continue;
            if (BlockMatcher.isInfection(gs)) return;
            if (StructureZones.get(level).contains(g)) return;
            if (MarkerZones.get(level).blocked(g.getX(), g.getY(), g.getZ())) return;
            var above = level.getBlockState(g.above());
            if (above.isAir() || !above.getFluidState().isEmpty() || !above.blocksMotion()) {
                String[] all = BlockMatcher.ALL_SUFFIXES;
                String pathColour = Config.monochromeGreen() ? "" : all[level.getRandom().nextInt(all.length)];
                level.setBlock(g, coloured("village_path", pathColour, ModBlocks.VILLAGE_PATH.get()).defaultBlockState(),
                        Block.UPDATE_ALL);
                inf.addPathHead(g.asLong());
                return;
            }
        }
    }

    // ---- spread: path growth and surface conversion -----------------------------

    private static void growPaths(ServerLevel level, InfectionData inf, long now, double[][] ranges, StructureZones zones, MarkerZones marks) {
        RandomSource rnd = level.getRandom();
        // Snapshot: the loop adds and drops heads in the set it walks.
        for (long head : inf.pathHeadsSnapshot()) {
            BlockPos p = BlockPos.of(head);
            if (!level.isLoaded(p)) continue;
            BlockState headState = level.getBlockState(p);
            // A head whose block is no longer a path is dropped from the heads.
            if (!BlockMatcher.isPath(headState)) {
                inf.dropPathHead(head);
                continue;
            }
            double mult = inf.multiplierAt(p, now);
            // Without a boost the rate drops to a tenth; once a boost lifts the multiplier above
            // 1, the slowdown goes too. Example with unit multipliers: 0.60 × 0.10 = 0.06 per
            // pass, while a multiplier of 2 gives min(1, 1.2) = 1.
            double slow = mult > 1.0 ? 1.0 : SLOW_FACTOR;
            double chance = Math.min(1.0, PATH_GROW_CHANCE * mult * slow * Config.infectionSpeedMult());
            if (rnd.nextDouble() >= chance) continue;
            // tryGrow returns: 1 = grew a path, 0 = stalled on the chosen direction, -1 = dead end (no buildable neighbour).
            // Only a dead end may drop sand.
            int res = tryGrow(level, inf, p, rnd, ranges, zones, marks);
            if (res < 0) {
                BlockPos below = p.below();
                // A dead-end head may drop sand only into air or fluid below it, outside
                // structures and markers. The sand counts as converted but is not put on the
                // frontier.
                if (level.isLoaded(below) && !zones.contains(below)
                        && !marks.blocked(below.getX(), below.getY(), below.getZ())) {
                    BlockState bs = level.getBlockState(below);
                    boolean voidOrWater = bs.isAir() || !bs.getFluidState().isEmpty();
                    if (voidOrWater && rnd.nextDouble() < SAND_DROP_CHANCE && BlockMatcher.fertileSand() != null) {
                        // The sand takes the head's own tint.
                        level.setBlock(below, coloured("fertile_sand", BlockMatcher.colourOf(level.getBlockState(p)), BlockMatcher.fertileSand()).defaultBlockState(), Block.UPDATE_ALL);
                        inf.incConverted();
                    }
                }
            }
        }
    }

    /**
     * Tries to place one dirt path on the ground beside the head. Each horizontal direction is weighted by the axis the head's
     * existing path neighbours run along: 45 for the dominant axis, 5 for the other, 25 each on a tie. One direction is picked by
     * weight; if it has no viable target the head stalls this time.
     * @return 1 on success, 0 if the chosen direction had no target, -1 if no direction had one.
     */
    private static int tryGrow(ServerLevel level, InfectionData inf, BlockPos p, RandomSource rnd, double[][] ranges, StructureZones zones, MarkerZones marks) {
        // Count path neighbours on E/W vs N/S.
        int xCount = 0, zCount = 0;
        for (Direction d : HORIZ) {
            if (hasPathNeighbour(level, p, d)) {
                if (d.getAxis() == Direction.Axis.X) xCount++; else zCount++;
            }
        }
        boolean tie = xCount == zCount;
        boolean xDominant = xCount > zCount;

        BlockPos[] targets = new BlockPos[HORIZ.length];
        double[] w = new double[HORIZ.length];
        double total = 0;
        boolean anyViable = false;
        for (int i = 0; i < HORIZ.length; i++) {
            targets[i] = extendTarget(level, p, HORIZ[i], ranges, zones, marks);
            if (targets[i] != null) anyViable = true;
            boolean alongX = HORIZ[i].getAxis() == Direction.Axis.X;
            // Example: path neighbours east and west and none north or south give E 45, W 45, N 5,
            // S 5, total 100. Then 90% of picks keep to the X axis.
            w[i] = tie ? 25 : (xDominant == alongX ? 45 : 5);
            total += w[i];
        }
        // -1 only when none of the four directions has a target.
        if (!anyViable) return -1;
        // Roulette-wheel pick.
        double r = rnd.nextDouble() * total;
        // Falls back to the last direction in case rounding leaves r just above zero after the
        // loop.
        int chosen = HORIZ.length - 1;
        for (int i = 0; i < HORIZ.length; i++) {
            r -= w[i];
            // nextDouble lies in [0, 1), so r starts in [0, total).
            if (r <= 0) { chosen = i; break; }
        }
        // A chosen direction with no target stalls even when another direction had one. This
        // returns 0, not a dead end, so no sand drops.
        if (targets[chosen] == null) return 0;
        // Growth lays vanilla dirt path, which is what hasPathNeighbour and seeding look for.
        level.setBlock(targets[chosen], Blocks.DIRT_PATH.defaultBlockState(), Block.UPDATE_ALL);
        inf.addPathHead(targets[chosen].asLong());
        return 1;
    }

    private static boolean hasPathNeighbour(ServerLevel level, BlockPos p, Direction d) {
        BlockPos n = p.relative(d);
        // Paths one block up or down in that column also count, so sloped paths keep their axis.
        for (int dy = -1; dy <= 1; dy++) {
            BlockPos q = n.above(dy);
            if (level.isLoaded(q) && level.getBlockState(q).is(Blocks.DIRT_PATH)) return true;
        }
        return false;
    }

    /**
     * Finds where extending the head in the given horizontal direction would land: the highest path ground within two blocks up or
     * down of the head, in range, outside structures and markers, with open space above. Returns null if there is none.
     */
    private static BlockPos extendTarget(ServerLevel level, BlockPos p, Direction d, double[][] ranges, StructureZones zones, MarkerZones marks) {
        int nx = p.getX() + d.getStepX();
        int nz = p.getZ() + d.getStepZ();
        // Only the column is tested, so height does not affect reach.
        if (!inRange(nx + 0.5, nz + 0.5, ranges)) return null;
        // Searched top-down, so the highest viable ground wins.
        for (int dy = 2; dy >= -2; dy--) {
            BlockPos g = new BlockPos(nx, p.getY() + dy, nz);
            if (!level.isLoaded(g) || zones.contains(nx, g.getY(), nz)) continue;
            if (marks.blocked(nx, g.getY(), nz)) continue;
            BlockState gs = level.getBlockState(g);
            if (!BlockMatcher.isPathGround(gs)) continue;
            BlockState above = level.getBlockState(g.above());
            // Open means air, fluid or a block that does not block motion, such as a plant.
            if (above.isAir() || !above.getFluidState().isEmpty() || !above.blocksMotion()) return g;
        }
        return null;
    }

    private static void convert(ServerLevel level, InfectionData inf, long now, double[][] ranges, StructureZones zones, MarkerZones marks, int brainCount, boolean[] worked) {
        // The count is fixed before the loop, so at most 8192 cells are polled, and cells put back
        // during this pass are not handled beyond it.
        int n = Math.min(MAX_CELLS_PER_PASS, inf.frontierSize());
        RandomSource rnd = level.getRandom();
        for (int i = 0; i < n; i++) {
            Long popped = inf.pollFrontier();
            // The frontier can run out before n cells.
            if (popped == null) break;
            long key = popped;
            BlockPos pos = BlockPos.of(key);
            if (!level.isLoaded(pos)) {
                // Unloaded cells go back unchanged, to be tried again on a later pass.
                inf.reactivate(key);
                continue;
            }
            BlockState s = level.getBlockState(pos);

            // The block is no longer infection: drop it from the caches, boost the rate unless its removal was sanctioned, and
            // wake the neighbours.
            if (!BlockMatcher.isInfection(s)) {
                // A removal not covered by a sanction (hand break, explosion or forgetVolume)
                // boosts the rate around the spot for 600 ticks.
                if (!inf.wasSanctioned(key, now)) inf.addBoost(key, now + BOOST_DURATION);
                inf.removeRich(key);
                // A sanctioned removal was already taken off the count where it was sanctioned.
                if (!inf.wasSanctioned(key, now)) inf.decConverted();
                inf.retire(key);
                reactivateNeighbours(inf, level, pos);
                continue;
            }
            // Path heads grow in growPaths; keep them on the frontier.
            if (inf.isPathHead(key)) {
                inf.reactivate(key);
                continue;
            }

            // A cell with no candidate leaves the frontier until the removal of a neighbour wakes
            // it.
            BlockPos cand = findCandidate(level, pos, rnd, ranges, zones, marks);
            if (cand == null) {
                inf.retire(key);    // nothing left to spread to
                continue;
            }
            double mult = inf.multiplierAt(pos, now);
            double slow = mult > 1.0 ? 1.0 : SLOW_FACTOR;
            // Every infested range holding this cell is marked worked once a candidate exists,
            // before the chance roll. A cell inside both a brain node range and an infested range
            // takes the slower speed, 1/3.
            double speed = speedAt(pos.getX() + 0.5, pos.getZ() + 0.5, ranges, brainCount, worked);
            // Example with no boost and all multipliers 1: 0.15 × 1 × 0.10 × 1/3 = 0.005 per pass
            // for a cell reached only by an infested path, or 0.015 under a brain node.
            double chance = Math.min(1.0, CONV_CHANCE * mult * slow * speed * Config.infectionSpeedMult());
            if (rnd.nextDouble() < chance) {
                BlockState src = level.getBlockState(cand);
                // Inherit the colour of the spreading block, so a single tint carries outward.
                String colour = BlockMatcher.colourOf(level.getBlockState(pos));
                if (BlockMatcher.isWoodenDoor(src)) {
                    placeFertileDoor(level, cand, src, colour);
                    // The candidate cell goes on the frontier, and the converted count rises once
                    // for both door halves.
                    inf.addFrontier(cand.asLong());
                    inf.incConverted();
                } else {
                    boolean richVariant = rnd.nextFloat() < RICH_CHANCE;
                    BlockState conv = BlockMatcher.convertedState(src, richVariant, colour);
                    if (conv != null) {
                        // The plants around the target convert first, in the same colour.
                        convertNearbyPlants(level, inf, cand, zones, marks, colour);
                        // Derive connection shapes from the new block's neighbours.
                        conv = Block.updateFromNeighbourShapes(conv, level, cand);
                        // Under redstone, skip the neighbour update.
                        int flags = BlockMatcher.isRedstone(level.getBlockState(cand.above()))
                                ? Block.UPDATE_CLIENTS : Block.UPDATE_ALL;
                        level.setBlock(cand, conv, flags);
                        inf.addFrontier(cand.asLong());
                        inf.incConverted();
                        if (richVariant) inf.addRich(cand.asLong());
                        FertileFlora.onConverted(level, cand, zones, marks, colour);
                    }
                }
            }
            // The cell stays on the frontier so it can spread again.
            inf.reactivate(key);
        }
    }

    /**
     * Places a fertile door in place of the wooden one: both halves, with the source's facing, hinge, open and powered state.
     */
    private static void placeFertileDoor(ServerLevel level, BlockPos cell, BlockState src, String colour) {
        // The candidate may be either half; the lower one supplies the state copied to both.
        DoubleBlockHalf half = src.getValue(DoorBlock.HALF);
        BlockPos lower = half == DoubleBlockHalf.LOWER ? cell : cell.below();
        BlockState lowerSrc = level.getBlockState(lower);
        if (!(lowerSrc.getBlock() instanceof DoorBlock)) return;
        BlockState fd = coloured("fertile_door", colour, ModBlocks.FERTILE_DOOR.get()).defaultBlockState()
                .setValue(DoorBlock.FACING, lowerSrc.getValue(DoorBlock.FACING))
                .setValue(DoorBlock.HINGE, lowerSrc.getValue(DoorBlock.HINGE))
                .setValue(DoorBlock.OPEN, lowerSrc.getValue(DoorBlock.OPEN))
                .setValue(DoorBlock.POWERED, lowerSrc.getValue(DoorBlock.POWERED));
        // Clients are updated, but neither neighbour updates nor shape updates run. Writing one
        // half while the other still holds the old door therefore breaks neither.
        int flag = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;
        level.setBlock(lower, fd.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), flag);
        level.setBlock(lower.above(), fd.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), flag);
    }

    /**
     * Turns the plants around a converted block into infection: kelp becomes fertile kelp, other convertible plants fertile grass,
     * both in the converted block's colour. Cells inside structures or markers are skipped.
     */
    private static void convertNearbyPlants(ServerLevel level, InfectionData inf, BlockPos center, StructureZones zones, MarkerZones marks, String colour) {
        BlockState fg = coloured("fertile_grass", colour, ModBlocks.FERTILE_GRASS.get()).defaultBlockState();
        BlockState fk = coloured("fertile_kelp", colour, ModBlocks.FERTILE_KELP.get()).defaultBlockState();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // All 26 neighbours, diagonals included.
        for (int[] o : N26) {
            m.set(center.getX() + o[0], center.getY() + o[1], center.getZ() + o[2]);
            if (!level.isLoaded(m) || zones.contains(m.getX(), m.getY(), m.getZ())) continue;
            if (marks.blocked(m.getX(), m.getY(), m.getZ())) continue;
            BlockState s = level.getBlockState(m);
            if (s.is(Blocks.KELP) || s.is(Blocks.KELP_PLANT)) {
                // The mutable position is reused, so an immutable copy is stored.
                level.setBlock(m.immutable(), fk, Block.UPDATE_ALL);
                inf.addFrontier(m.immutable().asLong());
            } else if (BlockMatcher.isConvertiblePlant(s)) {
                level.setBlock(m.immutable(), fg, Block.UPDATE_ALL);
                inf.addFrontier(m.immutable().asLong());
            }
        }
    }

    private static BlockPos findCandidate(ServerLevel level, BlockPos pos, RandomSource rnd, double[][] ranges, StructureZones zones, MarkerZones marks) {
        // A random starting offset avoids favouring any neighbour; each of the 26 is tried once.
        int start = rnd.nextInt(N26.length);
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int k = 0; k < N26.length; k++) {
            int[] o = N26[(start + k) % N26.length];
            m.set(pos.getX() + o[0], pos.getY() + o[1], pos.getZ() + o[2]);
            if (!level.isLoaded(m) || !inRange(m.getX() + 0.5, m.getZ() + 0.5, ranges)) continue;
            if (marks.blocked(m.getX(), m.getY(), m.getZ())) continue;
            // Inside a structure zone only alien blocks are candidates.
            BlockState ns;
            if (zones.contains(m.getX(), m.getY(), m.getZ())) {
                ns = level.getBlockState(m);
                if (!BlockMatcher.isAlien(ns)) continue;
            } else {
                ns = level.getBlockState(m);
            }
            // The first match after the random start is returned.
            if (BlockMatcher.isCandidate(level, m, ns)) return m.immutable();
        }
        return null;
    }

    private static void reactivateNeighbours(InfectionData inf, ServerLevel level, BlockPos pos) {
        for (int[] o : N26) {
            BlockPos np = new BlockPos(pos.getX() + o[0], pos.getY() + o[1], pos.getZ() + o[2]);
            // Only neighbours that are still infection are put back on the frontier.
            if (level.isLoaded(np) && BlockMatcher.isInfection(level.getBlockState(np))) {
                inf.addFrontier(np.asLong());
            }
        }
    }

    /**
     * Keeps the villager miners at {@link #MINER_FRACTION} of the living adult villagers near the brain node: eligible villagers
     * that are neither miners nor builders are promoted and given an iron pickaxe, and surplus miners are demoted.
     */
    private static void staffMiners(ServerLevel level, BlockPos brainNode) {
        // A one-block box inflated by 64: a 129-block cube centred on the node.
        AABB box = new AABB(brainNode).inflate(MINER_AREA);
        List<Villager> near = level.getEntitiesOfClass(Villager.class, box,
                v -> v.isAlive() && !v.isBaby());
        if (near.isEmpty()) return;
        // Rounds half up: 5 villagers give 2, 4 give 1.6 → 2, 3 give 1.2 → 1, and 1 gives 0.4 → 0,
        // so a lone villager is never drafted.
        int target = (int) Math.round(MINER_FRACTION * near.size());
        int have = 0;
        for (Villager v : near) if (MinerRole.isMiner(v)) have++;

        if (have < target) {
            int need = target - have;
            for (Villager v : near) {
                if (need <= 0) break;
                // Builders and ineligible villagers count toward the share but are never drafted,
                // so the target may not be reached.
                if (MinerRole.isMiner(v) || BuilderRole.isBuilder(v) || !MinerRole.eligible(v)) continue;
                MinerRole.promote(v);
                BrainReflexes.add(GlobalPos.of(level.dimension(), brainNode), "drafted a miner");
                v.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_PICKAXE));
                // A drop chance of 0 keeps the pickaxe from dropping on death.
                v.setDropChance(EquipmentSlot.MAINHAND, 0.0f);
                ensureMinerGoal(v);
                need--;
            }
        } else if (have > target) {
            int extra = have - target;
            for (Villager v : near) {
                // Surplus miners are demoted in list order.
                if (extra <= 0) break;
                if (!MinerRole.isMiner(v)) continue;
                MinerRole.demote(v);
                BrainReflexes.add(GlobalPos.of(level.dimension(), brainNode), "released a miner");
                extra--;
            }
        }
    }

    /** Enables door opening for the villager and adds {@link MinerGoal} if it has none. */
    public static void ensureMinerGoal(Villager v) {
        VillageEvents.enableDoorOpening(v);
        // Returns early, so repeated staffing never stacks a second MinerGoal.
        for (WrappedGoal w : v.goalSelector.getAvailableGoals()) {
            if (w.getGoal() instanceof MinerGoal) return;
        }
        v.goalSelector.addGoal(4, new MinerGoal(v));
    }
}
