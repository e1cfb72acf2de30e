/*
 * Tests the spread of infection around brain nodes by driving a test server through ticks, config
 * switches and direct edits to InfectionData. Config values are set at runtime through
 * Config.VALUES. node registers a level-1 node at the origin, and loose places a node and breaks
 * it without drops to start an infested path. The tests check walls and conversions, which
 * removals boost growth, drafting of miners, the pace of infested paths and their retirement, data
 * save and load, and block predicates.
 */
package com.example.villagefightsback;

import static com.example.villagefightsback.ModBlocks.*;
import static com.example.villagefightsback.infection.BlockMatcher.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.villagefightsback.infection.*;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;

class InfectionTest extends ServerTest {
    @SuppressWarnings("unchecked")
    static void set(String key, Object v) { ((ModConfigSpec.ConfigValue<Object>) Config.VALUES.get(key)).set(v); }

    static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }

    InfectionData node() {
        GlobalPos g = GlobalPos.of(level.dimension(), at(0, 65, 0));
        BrainNodeData.get(server).addBlock(g);
        // 16 emeralds are fed so the node reaches level 2, the same cost that the brain node
        // test's screen shows.
        BrainNodeData.get(server).econ(g).addEmeralds(16);
        return InfectionData.get(level);
    }

    List<BlockPos> find(Predicate<Block> is) {
        List<BlockPos> out = new ArrayList<>();
        // Scans an 81 by 81 area over y 60 to 67 around the origin, which covers every spot these
        // tests place or expect.
        for (int x = -40; x <= 40; x++) for (int z = -40; z <= 40; z++) for (int y = 60; y < 68; y++)
            if (is.test(level.getBlockState(at(x, y, z)).getBlock())) out.add(at(x, y, z));
        return out;
    }

    Entity spawn(EntityType<?> t, int x, int z) { Entity e = t.create(level); e.setPos(x, 65, z); level.addFreshEntity(e); return e; }

    void put(int x, int y, int z, Block b) { level.setBlock(at(x, y, z), b.defaultBlockState(), 3); }

    void loose(int x, int z) { put(x, 65, z, VILLAGE_BRAIN_NODE.get()); level.destroyBlock(at(x, 65, z), false, null); }

    @Test
    void nodeWallsSeedsGrowsConverts() {
        var p = setUpPlayer("a", false);
        set("enable_block_infection", false);
        set("enable_emerald_infestation", false);
        set("infection_speed_mult", 10.0);
        for (int x = 3; x < 6; x++) put(x, 64, -3, Blocks.DIRT_PATH);
        var m = spawn(EntityType.MARKER, -20, 2);
        var n = at(2, 65, 2);
        for (ItemStack s : List.of(new ItemStack(ModItems.VILLAGE_BRAIN_NODE.get()), new ItemStack(Items.EMERALD, 16)))
            p.gameMode.useItemOn(p, level, s, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(n), Direction.NORTH, n, false));
        Predicate<Block> conv = b -> isConverted(b.defaultBlockState());
        tick(100);
        // While block infection is off, after 100 ticks the 3 dirt paths are still the only ones,
        // nothing is converted, and the wall spot is still air.
        assertEquals(List.of(3, 0), List.of(find(Blocks.DIRT_PATH::equals).size(), find(conv).size()));
        assertTrue(level.getBlockState(at(10, 65, 3)).isAir());
        set("enable_block_infection", true);
        tick(200);
        assertTrue(level.getBlockState(at(10, 66, 3)).is(Blocks.COBBLESTONE_WALL));
        assertTrue(BuiltInRegistries.BLOCK.getKey(level.getBlockState(at(11, 64, 3)).getBlock()).getPath().startsWith("village_path"));
        assertTrue(find(Blocks.DIRT_PATH::equals).size() > 3);
        var c = find(conv);
        assertTrue(c.size() > 20);
        assertEquals(c.size(), InfectionData.get(level).convertedCount());
        // Every converted block must lie within 34 blocks of the node horizontally and more than
        // 16 blocks (256 squared) from the marker.
        for (BlockPos b : c) assertTrue(b.distSqr(at(2, b.getY(), 2)) < 34 * 34 && m.position().distanceToSqr(b.getX() + .5, b.getY() + .5, b.getZ() + .5) > 256);
    }

    @Test
    void onlyUnsanctionedRemovalsBoost() {
        var p = setUpPlayer("a", false);
        set("infection_speed_mult", 0.0);
        var inf = node();
        // One spare, so a double subtraction shows above the floor of 0.
        inf.incConverted();
        var bs = List.of(at(10, 64, 0), at(-10, 64, 0), at(0, 64, -20), at(0, 64, 20));
        for (BlockPos b : bs) {
            put(b.getX(), 64, b.getZ(), FERTILE_DIRT.get());
            inf.addFrontier(b.asLong());
            inf.incConverted();
        }
        // The four fertile blocks are removed by a hand break, a sourceless explosion, an
        // explosion caused by the player, and a plain setBlock. The expected multipliers 1, 3, 1,
        // 3 show that only the sourceless blast and the setBlock boost growth.
        p.gameMode.destroyBlock(bs.get(0));
        level.explode(null, -9.5, 64.5, .5, 1, Level.ExplosionInteraction.TNT);
        level.explode(p, .5, 64.5, -19.5, 1, Level.ExplosionInteraction.TNT);
        put(0, 64, 20, Blocks.AIR);
        tick(10);
        assertEquals(List.of(1.0, 3.0, 1.0, 3.0), bs.stream().map(b -> inf.multiplierAt(b, level.getGameTime())).toList());
        // A node broken on a counted block lays an infested path over it.
        put(0, 64, 3, FERTILE_DIRT.get());
        inf.incConverted();
        put(0, 65, 0, VILLAGE_BRAIN_NODE.get());
        p.gameMode.destroyBlock(at(0, 65, 0));
        // The expected 1 is six counted blocks (1 spare, 4 placed and 1 more) minus five removals,
        // each taken off once.
        assertEquals(1, inf.convertedCount());
        // A hand break is taken off once, even when the frontier is polled after its sanction ends.
        set("enable_block_infection", false);
        set("enable_emerald_infestation", false);
        put(5, 64, 5, FERTILE_DIRT.get());
        inf.addFrontier(at(5, 64, 5).asLong());
        inf.incConverted();
        p.gameMode.destroyBlock(at(5, 64, 5));
        // Waits 1210 ticks, past the 1200-tick sanction window that infectionDataRules shows,
        // before the frontier is polled again.
        tick(1210);
        set("enable_block_infection", true);
        node();
        tick(10);
        assertEquals(1, inf.convertedCount());
    }

    @Test
    void minersDraftedAndHandedOn() {
        node();
        List<Villager> vs = new ArrayList<>();
        for (int i = 0; i < 10; i++) vs.add((Villager) spawn(EntityType.VILLAGER, i * 3, 5));
        vs.get(0).setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BELL));
        // Of the ten villagers, four are expected to be drafted. The one holding a bell is never
        // chosen, and each miner holds an iron pickaxe with air 4 blocks below it.
        tick(170);
        var miners = vs.stream().filter(MinerRole::isMiner).toList();
        assertEquals(4, miners.size());
        assertFalse(miners.contains(vs.get(0)));
        for (Villager v : miners) assertTrue(v.getMainHandItem().is(Items.IRON_PICKAXE) && level.getBlockState(v.blockPosition().offset(0, -4, 0)).isAir());
        // A killed miner loses the role, and within 30 ticks a pickaxe is expected to be back in
        // four living hands.
        miners.get(0).hurt(new DamageSource(null, null), 100);
        assertFalse(MinerRole.isMiner(miners.get(0)));
        tick(30);
        assertEquals(4, vs.stream().filter(v -> v.isAlive() && v.getMainHandItem().is(Items.IRON_PICKAXE)).count());
    }

    @Test
    void infestedConvertAtAThird() {
        set("infection_speed_mult", 10.0);
        var inf = node();
        // A grid with a step of 2 from -20 to 20 puts 441 fertile blocks on the frontier.
        for (int x = -20; x <= 20; x += 2) for (int z = -20; z <= 20; z += 2) {
            put(x, 64, z, FERTILE_DIRT.get());
            inf.addFrontier(at(x, 64, z).asLong());
        }
        tick(10);
        int full = inf.convertedCount();
        // The extra conversions in 10 ticks after a loose node is dropped are measured against the
        // node's own count over the same span.
        loose(0, 26);
        tick(10);
        int third = inf.convertedCount() - full;
        // A third, on a grown frontier: about 0.4.
        assertTrue(third > full / 6 && third < full * 3 / 4, full + "/" + third);
    }

    @Test
    void idleInfestedRetireWhileOthersWait() {
        var inf = node();
        // Paved: nothing to convert.
        for (int x = 16; x <= 24; x++) for (int z = -4; z <= 14; z++) put(x, 64, z, Blocks.COBBLESTONE_WALL);
        loose(20, 0);
        var first = inf.infestedSnapshot();
        loose(20, 10);
        // The second path waits while the first stays for 150 ticks. By 210 ticks the first has
        // retired and the second has taken its place with no path left waiting, and it is still
        // unchanged 250 ticks later.
        tick(150);
        assertEquals(first, inf.infestedSnapshot());
        tick(60);
        var next = inf.infestedSnapshot();
        assertTrue(inf.waitingInfestedCount() == 0 && Collections.disjoint(first, next));
        tick(250);
        assertEquals(next, inf.infestedSnapshot());
    }

    @Test
    void infectionDataRules() {
        InfectionData d = InfectionData.get(level);
        // A decrement at 0 stays at 0, so this sequence ends with 1 converted rather than 0.
        d.decConverted(); d.incConverted(); d.incConverted(); d.decConverted();
        for (long k : new long[] {1, 2, 1}) d.addFrontier(k);
        d.retire(1);
        assertEquals(2L, d.pollFrontier());
        d.addPathHead(4);
        for (long i = 10; i < 16; i++) d.addInfestedPath(i);
        d.addInfestedPath(14);
        // Retiring 14 while it only waits returns null. Retiring 11 hands its slot to 14, and
        // after the reload retiring 10 hands its slot to 15.
        assertNull(d.retireInfestedPath(14));
        assertEquals(14L, d.retireInfestedPath(11));
        d.sanction(5, 100);
        d.addBoost(0, 50);
        d.markSeeded(7);
        InfectionData l = InfectionData.load(d.save(new CompoundTag(), null), null);
        for (InfectionData x : List.of(d, l)) {
            assertEquals(List.of(10L, 12L, 13L, 14L), x.infestedSnapshot());
            assertEquals(List.of(1, 1, 6), List.of(x.waitingInfestedCount(), x.convertedCount(), x.frontierSize()));
            // sanction(5, 100) still holds at time 1300 but not at 1301. addBoost(0, 50) triples
            // growth out to (16, 0, 0) but not at (17, 0, 0), and it has ended by time 50.
            assertEquals(List.of(true, true, true, false), List.of(x.isPathHead(4), x.hasSeeded(7), x.wasSanctioned(5, 1300), x.wasSanctioned(5, 1301)));
            assertEquals(List.of(3.0, 1.0, 1.0), List.of(x.multiplierAt(at(16, 0, 0), 49), x.multiplierAt(at(17, 0, 0), 49), x.multiplierAt(at(0, 0, 0), 50)));
        }
        assertEquals(15L, l.retireInfestedPath(10));
    }

    @Test
    void blockRules() {
        var grass = Blocks.GRASS_BLOCK.defaultBlockState();
        var rich = convertedState(grass, true, "_yellow");
        var vp = COLOURED.get("village_path_blue").get().defaultBlockState();
        // Plain grass converts to fertile dirt, and rich netherrack takes the colour suffix, as in
        // rich_fertile_stone_red.
        assertSame(FERTILE_DIRT.get(), convertedState(grass, false, "").getBlock());
        assertSame(COLOURED.get("rich_fertile_stone_red").get(), convertedState(Blocks.NETHERRACK.defaultBlockState(), true, "_red").getBlock());
        // The village path spreads; it does not grow.
        assertEquals(List.of(true, false, false, "_blue"), List.of(isInfection(vp), isPath(vp), isConverted(vp), colourOf(vp)));
        assertEquals(List.of(true, true, "_yellow"), List.of(isRich(rich), isConverted(rich), colourOf(rich)));
        // Grass counts as a candidate under fertile grass but not under a bell.
        put(0, 65, 0, FERTILE_GRASS.get());
        assertTrue(isCandidate(level, at(0, 64, 0), grass));
        put(0, 65, 0, Blocks.BELL);
        assertFalse(isCandidate(level, at(0, 64, 0), grass));
    }
}
