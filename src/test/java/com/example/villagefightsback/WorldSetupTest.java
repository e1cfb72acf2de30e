/*
 * Tests first-run world setup and the config command. Helpers press buttons on the mode,
 * experience and difficulty screens that open after the owner logs in; the choices are stored in
 * WorldModeData and reflected into Config. Further tests cover a player who may not choose, the
 * fallback to defaults after a grace period, operator-only config changes written into the world's
 * saved tag, keeping choices across a restart, and adopting a config file reloaded after hand
 * edits.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagefightsback.client.*;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class WorldSetupTest extends ServerTest {
    private final Minecraft mc = Minecraft.getInstance();

    private void press(Class<?> screen, int button) {
        // The open screen must be of the expected type before it is rendered and its button at the
        // given index is pressed.
        assertInstanceOf(screen, mc.screen);
        mc.screen.render(new GuiGraphics(), 0, 0, 0);
        ((Button) mc.screen.renderables.get(button)).onPress();
    }

    /** Presses a mode, Creative and a difficulty through the screens a new world opens for the owner. */
    private ServerPlayer answer(WorldMode mode, Difficulty difficulty) {
        ServerPlayer owner = server.getPlayerList().login("Owner", false);
        // One tick opens the mode screen for the owner.
        tick(1);
        // Button order follows the enum order; experience button 0 is Creative.
        press(ModeSelectScreen.class, mode.ordinal());
        press(ExperienceSelectScreen.class, 0);
        press(DifficultySelectScreen.class, difficulty.ordinal());
        // The difficulty press closes the last screen.
        assertNull(mc.screen);
        return owner;
    }

    private static int count(ServerPlayer p, Item item) {
        return p.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(s -> s.getCount()).sum();
    }

    private WorldModeData data() { return WorldModeData.get(server); }

    @Test
    void screensSetTheWorldUpAndGiveTheKit() {
        ServerPlayer owner = answer(WorldMode.CALM, Difficulty.NORMAL);
        assertEquals(WorldMode.CALM, data().currentMode());
        assertFalse(data().isSurvival());
        assertEquals(Difficulty.NORMAL, data().chosenDifficulty());
        assertFalse(data().isSetupPending());
        // CALM mode turns block infection off.
        assertFalse(Config.blockInfectionEnabled());
        assertEquals(1, count(owner, ModItems.REPUTATION_BOOK.get()));
        assertEquals(1, count(owner, Items.BELL));
    }

    @Test
    void hardPlacesTheNodeAtSpawnInsteadOfTheBell() {
        ServerPlayer owner = answer(WorldMode.FULL, Difficulty.HARD);
        // HARD puts a Village Brain Node at spawn (0, 65, 0) and gives no bell.
        assertTrue(level.getBlockState(new BlockPos(0, 65, 0)).is(ModBlocks.VILLAGE_BRAIN_NODE.get()));
        tick(2);
        // Two ticks later the block above the node is still air.
        assertTrue(level.getBlockState(new BlockPos(0, 66, 0)).isAir());
        assertEquals(1, count(owner, ModItems.REPUTATION_BOOK.get()));
        assertEquals(0, count(owner, Items.BELL));
    }

    @Test
    void aPlayerWhoMayNotChooseIsIgnored() {
        server.getPlayerList().login("Owner", false);
        // The client player is the guest, so the presses come from someone other than the owner.
        mc.player = server.getPlayerList().login("Guest", false);
        press(ModeSelectScreen.class, 0);
        press(ExperienceSelectScreen.class, 1);
        press(DifficultySelectScreen.class, 0);
        assertFalse(data().isChosen());
        assertFalse(data().isSurvival());
        assertNull(data().chosenDifficulty());
        // None of the guest's presses are stored, and setup stays pending.
        assertTrue(data().isSetupPending());
    }

    @Test
    void anUnansweredWorldStartsOnTheDefaultsAfterTheGrace() {
        ServerPlayer owner = server.getPlayerList().login("Owner", false);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is captured so the warning can be counted, then restored in finally even if an
        // assertion fails.
        System.setErr(new PrintStream(log, true));
        try {
            // After 2400 ticks, two minutes, setup is still pending and no kit has been given.
            tick(2400);
            assertTrue(data().isSetupPending());
            assertEquals(0, count(owner, Items.BELL));
            tick(100);
        } finally {
            System.setErr(err);
        }
        // Within 100 more ticks the defaults are applied, without the choice being recorded as
        // made.
        assertFalse(data().isSetupPending());
        assertFalse(data().isChosen());
        assertTrue(Config.blockInfectionEnabled());
        // Splitting with limit -1 gives one more piece than there are matches, so this checks the
        // warning was logged exactly once.
        assertEquals(1, log.toString().split("never answered", -1).length - 1);
        assertEquals(1, count(owner, ModItems.REPUTATION_BOOK.get()));
        assertEquals(1, count(owner, Items.BELL));
    }

    @Test
    void configCommandTurnsAFlagOffInConfigAndWorld() {
        ServerPlayer op = setUpPlayer("Op", false);
        saved();
        run(op, "/thevillagefightsback config set enable_block_infection false");
        assertFalse(Config.blockInfectionEnabled());
        // The command sets the config flag and writes it into the world tag, marking the world as
        // chosen.
        assertFalse(saved().getBoolean("BlockInfection"));
        assertTrue(saved().getBoolean("Chosen"));
    }

    @Test
    void configCommandRefusesBadKeysValuesAndNonOperators() {
        ServerPlayer op = setUpPlayer("Op", false);
        ServerPlayer guest = server.getPlayerList().login("Guest", false);
        run(op, "/thevillagefightsback config set nonsense 1");
        run(op, "/thevillagefightsback config set enable_block_infection maybe");
        // The guest's attempt is ignored; the messages checked below are only those sent to the
        // operator.
        run(guest, "/thevillagefightsback config set enable_block_infection false");
        String told = op.told().stream().map(c -> c.getString()).toList().toString();
        assertTrue(told.contains("unknown config key nonsense"), told);
        assertTrue(told.contains("maybe is not a valid value"), told);
        assertTrue(Config.blockInfectionEnabled());
        // None of the three attempts changed the config or marked the world as chosen.
        assertFalse(data().isChosen());
    }

    private void run(ServerPlayer p, String command) {
        server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), command);
    }

    private CompoundTag saved() {
        return level.getDataStorage().saveAll().getCompound("thevillagefightsback_world_mode");
    }

    private void restart() {
        // The saved data is loaded into a new server on the same flat ground before start, so
        // startup sees the earlier state.
        CompoundTag disk = level.getDataStorage().saveAll();
        server.stop();
        server = new MinecraftServer();
        level = server.overworld();
        level.layFlatGround(64);
        level.getDataStorage().loadAll(disk);
        server.start();
    }

    @Test
    void aRestartKeepsChoicesAndPendingSetup() {
        restart();
        assertTrue(data().isPending());
        assertTrue(data().isSetupPending());
        server.getPlayerList().login("Owner", false);
        // After a restart the world is still unanswered, and the owner's login opens the mode
        // screen again.
        assertInstanceOf(ModeSelectScreen.class, mc.screen);
        data().choose(WorldMode.INFECTION);
        data().chooseExperience(true);
        data().chooseDifficulty(Difficulty.HARD);
        // Set to values that contradict the world's choice, so the next restart shows which one
        // wins.
        Config.ENABLE_BLOCK_INFECTION.set(false);
        Config.DIFFICULTY.set(Difficulty.NORMAL.id());
        restart();
        assertEquals(WorldMode.INFECTION, data().currentMode());
        assertTrue(data().isSurvival());
        assertEquals(Difficulty.HARD, data().chosenDifficulty());
        assertFalse(data().isPending() || data().isSetupPending());
        // After a load nothing was pushed yet, so the world's choice wins over the config.
        assertTrue(Config.blockInfectionEnabled());
        // The world's HARD overrides the NORMAL set in the config.
        assertEquals(Difficulty.HARD, Difficulty.current());
    }

    @Test
    void aReloadedConfigHandEditIsAdopted() {
        answer(WorldMode.FULL, Difficulty.NORMAL);
        Config.ENABLE_BLOCK_INFECTION.set(false);
        ModLoader.reloadConfig(Config.SPEC);
        // After the config reload, the world tag takes block infection as false and keeps the
        // other two flags true.
        assertEquals(List.of(false, true, true), List.of(saved().getBoolean("BlockInfection"), saved().getBoolean("MobInfection"), saved().getBoolean("EmeraldInfestation")));
    }
}
