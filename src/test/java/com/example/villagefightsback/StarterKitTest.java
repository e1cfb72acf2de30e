/*
 * Tests what a player gets when a world is set up and what village chests cost them. In Creative,
 * the kit comes once per player and a spawn hint counts down from the first step; placing a bell
 * clears the hint. In Survival, a treasure chest is planned 39 to 100 blocks away and written only
 * once its chunk loads. The plan survives saving and loading and is dropped once found. Further
 * tests cover the hostile-player config, the reputation book screen, and the reputation charged
 * for taking from a chest near a brain node.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagefightsback.client.ClientState;
import com.example.villagefightsback.network.ChooseDifficultyPacket;
import com.example.villagefightsback.network.ChooseExperiencePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class StarterKitTest extends ServerTest {
    /**
     * Sums the stack sizes of the item across the main inventory list; it gives 0 when the item is
     * absent.
     */
    static int count(ServerPlayer p, Item item) {
        return p.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * True when any message the player has received contains the text anywhere in it.
     */
    static boolean told(ServerPlayer p, String text) {
        return p.told().stream().map(Component::getString).anyMatch(s -> s.contains(text));
    }

    /**
     * Right-clicks the centre of the block with the given stack in the main hand, so placement and
     * chest opening both go through the game mode.
     */
    void click(ServerPlayer p, ItemStack stack, BlockPos pos) {
        p.gameMode.useItemOn(p, level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));
    }

    /**
     * Moves along x by dx and then runs a single tick, so tick handlers see the player has moved.
     */
    void step(ServerPlayer p, int dx) {
        p.moveTo(p.getX() + dx, p.getY(), p.getZ());
        tick(1);
    }

    @Test
    void creativeKitOnceAndHintOnFirstStep() {
        // ClientState fields are static and are not reset by ServerTest, so the hint is cleared
        // here before the test reads it.
        ClientState.spawnHintTicks = 0;
        ServerPlayer p = setUpPlayer("Alex", false);
        assertEquals(1, count(p, ModItems.REPUTATION_BOOK.get()));
        assertEquals(1, count(p, Items.BELL));
        tick(1);
        // A tick without movement leaves the hint off, so it waits for the first step.
        assertEquals(0, ClientState.spawnHintTicks);
        step(p, 2);
        // After the first step's tick the hint reads 99, and after the next step 98, so it falls
        // by one per tick.
        assertEquals(99, ClientState.spawnHintTicks);
        GuiGraphics g = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        // While the hint runs, the GUI overlay draws text containing "place your bell".
        assertTrue(g.drawn().stream().anyMatch(s -> s.contains("place your bell")));
        step(p, 2);
        assertEquals(98, ClientState.spawnHintTicks);
        server.getPlayerList().remove(p);
        p = server.getPlayerList().login("Alex", true);
        // Logging out and back in under the same name brings no second kit.
        assertEquals(0, count(p, ModItems.REPUTATION_BOOK.get()) + count(p, Items.BELL));
    }

    @Test
    void placingBellClearsHint() {
        ServerPlayer p = setUpPlayer("Bea", false);
        // A running hint of 5 shows that placing the bell zeroes it rather than it running out.
        ClientState.spawnHintTicks = 5;
        click(p, new ItemStack(Items.BELL), new BlockPos(3, 65, 3));
        assertTrue(level.getBlockState(new BlockPos(3, 65, 3)).is(Blocks.BELL));
        assertEquals(0, ClientState.spawnHintTicks);
        step(p, 2);
        // Once a bell stands, a later step does not start the hint again.
        assertEquals(0, ClientState.spawnHintTicks);
        ServerPlayer near = server.getPlayerList().login("Dee", true);
        Minecraft.getInstance().player = near;
        step(near, 2);
        assertEquals(0, ClientState.spawnHintTicks, "one who spawns by a bell is in a village");
    }

    @Test
    void survivalCacheInsteadOfKitSurvivesSaveAndLoad() {
        // Logs in without answering setup, so the packets below make the choice the way the client
        // screens would.
        ServerPlayer p = server.getPlayerList().login("Sam", true);
        // Away from the spawn chunks, so the cache waits for its chunk.
        p.moveTo(1000, 65, 0);
        PacketDistributor.sendToServer(new ChooseExperiencePacket(true));
        PacketDistributor.sendToServer(new ChooseDifficultyPacket(0));
        // Choosing Survival gives no book and no bell in the inventory.
        assertEquals(0, count(p, ModItems.REPUTATION_BOOK.get()) + count(p, Items.BELL));
        CompoundTag disk = level.getDataStorage().saveAll();
        // The planned chest sits in saved data as the first compound (tag type 10) of the Targets
        // list, with its position packed into a long.
        BlockPos pos = BlockPos.of(disk.getCompound("thevillagefightsback_survival_cache")
                .getList("Targets", 10).getCompound(0).getLong("Pos"));
        level.getDataStorage().loadAll(disk);
        // Horizontal distance from the player at x 1000, z 0 must lie between 39 and 100; y 61 is
        // three below the flat surface at 64.
        double d = Math.hypot(pos.getX() - 1000, pos.getZ());
        assertTrue(d >= 39 && d <= 100 && pos.getY() == 61, pos::toString);
        // The chunk is not loaded yet, so the chest is not yet in the world.
        assertFalse(level.hasChunkAt(pos));
        tick(10);
        // Within ten ticks the chest is written and the player is told how far away it is.
        assertTrue(told(p, "blocks away from the treasure"));
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(pos);
        // The middle slots 12 to 14 hold the book, the dead brain node and the Limbo Book.
        assertTrue(chest.getItem(12).is(ModItems.REPUTATION_BOOK.get()));
        assertTrue(chest.getItem(13).is(ModItems.DEAD_BRAIN_NODE.get()));
        assertTrue(chest.getItem(14).is(ModItems.LIMBO_BOOK.get()));
        int gold = 0;
        // Gold is counted over all 27 slots, so the total of 8 holds however the ingots are split.
        for (int i = 0; i < 27; i++) gold += chest.getItem(i).is(Items.GOLD_INGOT) ? chest.getItem(i).getCount() : 0;
        assertEquals(8, gold);
        click(p, ItemStack.EMPTY, pos);
        assertTrue(told(p, "You found it."));
        p.told().clear();
        tick(20);
        // After the chest has been opened by hand, the distance messages stop for at least twenty
        // ticks.
        assertFalse(told(p, "blocks away"));

        // Loads the 15 by 15 square of chunks around the origin, so the next player's chest can be
        // written at once.
        for (int x = -7; x <= 7; x++) for (int z = -7; z <= 7; z++) level.getChunk(x, z);
        ServerPlayer q = server.getPlayerList().login("Tom", true);
        // The first entry of Targets now belongs to Tom, so the found chest was removed from the
        // list.
        CompoundTag t = level.getDataStorage().saveAll().getCompound("thevillagefightsback_survival_cache")
                .getList("Targets", 10).getCompound(0);
        assertEquals(q.getUUID(), t.getUUID("Owner"));
        BlockPos tp = BlockPos.of(t.getLong("Pos"));
        assertTrue(level.getBlockState(tp).is(Blocks.CHEST));
        // Broken without a right-click, it is not written again when its chunk loads after a restart.
        level.setBlock(tp, Blocks.AIR.defaultBlockState(), 3);
        level.getDataStorage().loadAll(level.getDataStorage().saveAll());
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(level.getChunkAt(tp), false));
        assertTrue(level.getBlockState(tp).isAir());
    }

    @Test
    @SuppressWarnings("unchecked")
    void hostilePlayerLosesHeroKeepsEnemy() {
        ServerPlayer p = setUpPlayer("Hal", false);
        // Hero of the Village lasts 1000 ticks at level 0 and shows its icon.
        p.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 1000, 0, false, false, true));
        tick(20);
        // With the config at its default, twenty ticks leave the effect in place.
        assertTrue(p.hasEffect(MobEffects.HERO_OF_THE_VILLAGE));
        ((ModConfigSpec.ConfigValue<Object>) Config.VALUES.get("player_is_hostile")).set(true);
        tick(20);
        // Once player_is_hostile is true, Hero is taken away within twenty ticks; ServerTest puts
        // the config back after the test.
        assertFalse(p.hasEffect(MobEffects.HERO_OF_THE_VILLAGE));
        p.removeEffect(ModEffects.ENEMY_OF_THE_VILLAGE);
        tick(20);
        // An Enemy effect removed by hand returns within twenty ticks, so it is applied again
        // while the player is hostile.
        assertTrue(p.hasEffect(ModEffects.ENEMY_OF_THE_VILLAGE));
    }

    @Test
    void readingBookShowsReputation() {
        ServerPlayer p = setUpPlayer("Rea", false);
        ReputationData.get(server).add(p, -7, "test");
        p.gameMode.useItem(p, level, new ItemStack(ModItems.REPUTATION_BOOK.get()), InteractionHand.MAIN_HAND);
        GuiGraphics g = new GuiGraphics();
        Minecraft.getInstance().screen.render(g, 0, 0, 0);
        String shown = String.join("\n", g.drawn());
        // The screen shows the total and the entry as name, change, reason in brackets and the
        // resulting value.
        assertTrue(shown.contains("Reputation: -7") && shown.contains("Rea -7 (test): -7"), shown);
    }

    @Test
    void villageChestWarnsAndChargesNonHeroOnly() {
        ServerPlayer p = setUpPlayer("Vic", false);
        BrainNodeData.get(server).addBlock(GlobalPos.of(level.dimension(), new BlockPos(0, 65, 0)));
        // The brain node is at (0, 65, 0): near is 20 blocks off on x and z and far is 22, so the
        // range the chest check uses falls between the two.
        BlockPos near = new BlockPos(20, 65, 20), far = new BlockPos(22, 65, 22);
        level.setBlock(far, Blocks.CHEST.defaultBlockState(), 3);
        click(p, ItemStack.EMPTY, far);
        // Opening an empty chest out of range gives no warning.
        assertFalse(told(p, "right to take"));
        level.setBlock(near, Blocks.CHEST.defaultBlockState(), 3);
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(near);
        chest.setItem(0, new ItemStack(Items.GOLD_INGOT, 10));
        click(p, ItemStack.EMPTY, near);
        assertTrue(told(p, "right to take"));
        // Three ingots are removed while the chest is open; the charge and the theft message come
        // when the container closes.
        chest.getItem(0).shrink(3);
        p.closeContainer();
        assertEquals(-30, ReputationData.get(server).get(p.getUUID()));
        assertTrue(told(p, "Vic is stealing from the village!"));
        // Moving items from one half of a double chest to the other takes nothing.
        BlockPos left = new BlockPos(20, 65, 18), right = left.relative(Direction.EAST);
        level.setBlock(left, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT), 3);
        level.setBlock(right, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT), 3);
        ((ChestBlockEntity) level.getBlockEntity(left)).setItem(0, new ItemStack(Items.GOLD_INGOT, 4));
        // The four ingots go from the left half to the right half of one double chest, so the
        // pair's total stays the same and no charge follows.
        click(p, ItemStack.EMPTY, left);
        ((ChestBlockEntity) level.getBlockEntity(left)).setItem(0, ItemStack.EMPTY);
        ((ChestBlockEntity) level.getBlockEntity(right)).setItem(0, new ItemStack(Items.GOLD_INGOT, 4));
        p.closeContainer();
        assertEquals(-30, ReputationData.get(server).get(p.getUUID()));
        p.told().clear();
        p.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 1000, 0, false, false, true));
        // With Hero of the Village, the same removal neither charges nor sends any message.
        click(p, ItemStack.EMPTY, near);
        chest.getItem(0).shrink(3);
        p.closeContainer();
        assertEquals(-30, ReputationData.get(server).get(p.getUUID()));
        assertTrue(p.told().isEmpty());
    }
}
