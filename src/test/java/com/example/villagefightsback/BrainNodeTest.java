/*
 * Tests the village brain node from end to end on a test server. Placing a node with use registers
 * it, plans its wall and opens a screen, and the node is then fed emeralds or metal to level it
 * up. Screen text is checked through a recording GuiGraphics. The tests also cover breaking the
 * node, saving and loading its economy and wall plan, and the reputation log.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagefightsback.client.BrainNodeScreen;
import com.example.villagefightsback.infection.InfectionData;
import com.example.villagefightsback.wall.WallBlock;
import com.example.villagefightsback.wall.WallPlan;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

class BrainNodeTest extends ServerTest {
    static final BlockPos N = new BlockPos(20, 65, 20);
    /**
     * H is the block above the node, and it serves as a second key whose economy must stay
     * separate from G's through a save and load.
     */
    static final GlobalPos G = GlobalPos.of(Level.OVERWORLD, N), H = GlobalPos.of(Level.OVERWORLD, N.above());
    ServerPlayer p;

    /** Right-clicks the node's spot (or places into it when empty) with {@code s} in hand. */
    ItemStack use(ItemStack s) {
        p.setItemSlot(EquipmentSlot.MAINHAND, s);
        p.gameMode.useItemOn(p, level, s, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(N), Direction.NORTH, N, false));
        return s;
    }

    void place(boolean survival) {
        p = setUpPlayer("Ann", survival);
        use(new ItemStack(ModItems.VILLAGE_BRAIN_NODE.get()));
    }

    List<String> screen() {
        GuiGraphics g = new GuiGraphics();
        Minecraft.getInstance().screen.render(g, 0, 0, 0);
        // Each drawn string is cut at its first " at ", so the assertions compare only the text
        // before that point.
        return g.drawn().stream().map(s -> s.replaceAll(" at .*", "")).toList();
    }

    BrainNodeData.Econ econ() { return BrainNodeData.get(server).econ(G); }

    /**
     * Reads the charge count from the node's block state property rather than from BrainNodeData.
     */
    int charges() { return level.getBlockState(N).getValue(VillageBrainNodeBlock.CHARGES); }

    @Test
    void placeOpenFeedAndCycle() {
        place(false);
        assertTrue(BrainNodeData.get(server).blocks().contains(G));
        List<WallBlock> wall = BrainNodeData.get(server).getWallPlan(G).blocks();
        // The first planned block sits 8 blocks west and 8 north of the node at (20, 65, 20), in
        // course 0, and the second one is one course up at y 66.
        assertEquals(new WallBlock(new BlockPos(12, 65, 12), wall.get(0).state(), 0), wall.get(0));
        assertEquals(66, wall.get(1).pos().getY());
        // Two villagers and a golem are spawned nearby, and one villager is given a sword. The
        // screen is then expected to count that villager as a guard: Villagers 1, Guards 1, Golems
        // 1.
        for (EntityType<? extends Mob> t : List.of(EntityType.VILLAGER, EntityType.VILLAGER, EntityType.IRON_GOLEM)) {
            Mob m = t.create(level);
            m.setPos(22, 65, 22);
            level.addFreshEntity(m);
        }
        level.getEntitiesOfClass(Villager.class, new AABB(N).inflate(9), v -> true).get(0)
                .setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(new SwordItem(new Item.Properties())));
        // Cobblestone walls are not consumed: all 5 stay in hand and the node's screen opens
        // instead.
        assertEquals(5, use(new ItemStack(Items.COBBLESTONE_WALL, 5)).getCount());
        assertInstanceOf(BrainNodeScreen.class, Minecraft.getInstance().screen);
        List<String> s = screen();
        assertTrue(s.containsAll(List.of("text Lvl 1", "text 0 / 16 emeralds to level 2",
                "text Villagers: 1   Guards: 1   Golems: 1", "text Reputation: 0")), s.toString());
        assertTrue(p.told().isEmpty());
        // All 20 emeralds are taken. This is expected to give reputation 20, 24000 ticks of Hero
        // of the Village, level 2 with 4 emeralds left over and 2 charges, which means 16 paid for
        // level 2 and 4 carried toward the 32 needed for level 3.
        assertEquals(0, use(new ItemStack(Items.EMERALD, 20)).getCount());
        assertEquals(List.of(20, 24000, 2, 4, 2), List.of(ReputationData.get(server).get(p.getUUID()),
                p.getEffect(MobEffects.HERO_OF_THE_VILLAGE).getDuration(), econ().getLevel(), econ().getEmeralds(), charges()));
        assertEquals(BrainNodeEvents.phaseBanner(2), p.told().get(0).getString());
        // After 100 ticks the infection is expected to have raised the first planned block as a
        // cobblestone wall.
        tick(100);
        assertTrue(level.getBlockState(wall.get(0).pos()).is(Blocks.COBBLESTONE_WALL));
        use(ItemStack.EMPTY);
        assertTrue(screen().containsAll(List.of("text 4 / 32 emeralds to level 3", "text Reputation: 20",
                "text " + InfectionData.get(level).convertedCount() + " blocks fertilized")));
        // The first renderable is pressed three times. The expected pages are the history from
        // index 8 on, then a log line in the form "name delta (reason): total", then text
        // containing Lvl 4.
        Button b = (Button) Minecraft.getInstance().screen.renderables.get(0);
        b.onPress();
        s = screen();
        assertEquals(List.of("text drafted a miner", "text wall raised, infection seeded", "text wall planned: 120 blocks",
                "text Reputation"), s.subList(8, s.size()));
        b.onPress();
        assertTrue(screen().contains("text Ann +20 (fed 20 emerald): 20"));
        b.onPress();
        assertTrue(screen().contains("text Lvl 4"));
    }

    @Test
    void survivalMetalAndBreaks() {
        place(true);
        // In survival, 16 emeralds alone leave the node at level 1, and the screen asks for 8
        // copper ingots as well.
        use(new ItemStack(Items.EMERALD, 16));
        assertEquals(1, econ().getLevel());
        use(ItemStack.EMPTY);
        assertTrue(screen().containsAll(List.of("text §e8 copper ingots to level 2", "text §60 / 8 copper")));
        // Only the 8 copper still wanted is taken from 20, which leaves 12 in hand and brings the
        // node to level 2 with 2 charges.
        assertEquals(12, use(new ItemStack(Items.COPPER_INGOT, 20)).getCount());
        assertEquals(List.of(2, 2), List.of(econ().getLevel(), charges()));
        ItemStack pick = new ItemStack(Items.IRON_PICKAXE);
        pick.enchant(ModEnchantments.holder(level.registryAccess(), Enchantments.SILK_TOUCH), 1);
        p.setItemSlot(EquipmentSlot.MAINHAND, pick);
        // A Silk Touch break drops the node as an item and unregisters its spot. Placing that item
        // back restores the 2 charges.
        p.gameMode.destroyBlock(N);
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, new AABB(N), e -> true).get(0);
        assertFalse(BrainNodeData.get(server).blocks().contains(G));
        use(drop.getItem());
        assertEquals(2, charges());
        drop.discard();
        // A plain break within a tick of a Silk Touch one at the same spot still counts as clean.
        tick(2);
        p.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        // An empty-hand break is expected to drop nothing, unregister the node, clear its wall
        // plan and leave an infested spot 3 blocks east and one down.
        p.gameMode.destroyBlock(N);
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(N).inflate(2), e -> e.isAlive()).isEmpty());
        assertFalse(BrainNodeData.get(server).blocks().contains(G));
        assertNull(BrainNodeData.get(server).getWallPlan(G));
        assertTrue(InfectionData.get(level).infestedSnapshot().contains(N.offset(3, -1, 0).asLong()));
        assertEquals(6, ReputationData.get(server).get(p.getUUID()));
    }

    @Test
    void econSaveAndReputationLog() {
        p = setUpPlayer("Ann", true);
        BrainNodeData d = BrainNodeData.get(server);
        BrainNodeData.Econ e = econ();
        // The return values read as levels gained per call. Survival emeralds alone give 0, and 8
        // copper then completes level 2.
        assertEquals(0, e.addEmeralds(16));
        assertEquals(1, e.addMetal(8, 0, 0));
        assertEquals(List.of(2, 0, 0, 5, 0), List.of(e.getLevel(), e.getEmeralds(), e.getCopper(), e.wants(20, 3, 8), e.wants(5, 9, 8)));
        e.addMetal(16, 8, 0);
        assertEquals(1, e.addEmeralds(200));
        assertEquals(1, e.addMetal(32, 16, 1));
        // Of the 216 emeralds fed, 104 are expected to remain, which is 216 minus 112, the same
        // total that buys three levels at once from a fresh node below.
        assertEquals(List.of(4, 104, -1), List.of(e.getLevel(), e.getEmeralds(), e.costForNext()));
        d.econ(H).addMetal(3, 0, 0);
        d.addBlock(G);
        List<WallBlock> wall = List.of(new WallBlock(N, Blocks.COBBLESTONE_WALL.defaultBlockState(), 1));
        d.setWallPlan(G, new WallPlan(wall));
        // The wall plan compares equal after the round trip because it holds default states, and
        // those are what WallPlan saves by block id.
        BrainNodeData l = BrainNodeData.load(d.save(new CompoundTag(), null), null);
        assertEquals(d.blocks(), l.blocks());
        assertEquals(wall, l.getWallPlan(G).blocks());
        assertEquals(List.of(4, 104, 3), List.of(l.econ(G).getLevel(), l.econ(G).getEmeralds(), l.econ(H).getCopper()));
        WorldModeData.get(server).chooseExperience(false);
        assertEquals(3, d.econ(GlobalPos.of(Level.OVERWORLD, N.below())).addEmeralds(112));
        ReputationData r = ReputationData.get(server);
        // Deltas -5 to +6 sum to 6. The running totals after r1, r2 and r3 are -5, -9 and -12, and
        // after the reload only the last ten entries, r3 to r12, remain.
        for (int i = 1; i <= 12; i++) r.add(p, i - 6, "r" + i);
        r = ReputationData.load(r.save(new CompoundTag(), null), null);
        List<String> log = r.logLines();
        assertEquals(List.of(10, 6), List.of(log.size(), r.get(p.getUUID())));
        assertEquals(List.of("Ann -3 (r3): -12", "Ann +6 (r12): 6"), List.of(log.get(0), log.get(9)));
    }
}
