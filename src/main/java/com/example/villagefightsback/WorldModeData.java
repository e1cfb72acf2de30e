package com.example.villagefightsback;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-world record of the player's world-creation choices and the derived
 * {@link WorldMode}: which infection features are active for this world.
 *
 * <p>The world is held "setup pending" until the setup screens are answered.
 * If they are never answered, after {@link #SETUP_GRACE_TICKS} the mod stops
 * waiting and starts on the config defaults. The infection flags of a chosen
 * mode are pushed to {@link Config}.</p>
 */
public class WorldModeData extends SavedData {
    private static final String NAME = "thevillagefightsback_world_mode";

    private boolean pending;
    private boolean chosen;
    private boolean blockInfection;
    private boolean mobInfection;
    private boolean emeraldInfestation;
    /** Chosen difficulty id, or -1 if none chosen yet. */
    private int difficulty = -1;
    /** Chosen "experience" (false = creative / passive, true = survival / hands-on). Default passive. */
    private boolean survival;
    /** A new world opened and the world-creation screens are still unanswered,
     *  until the player decides or {@link #SETUP_GRACE_TICKS} runs out. */
    private boolean setupPending;
    /** Server tick when this world first began waiting on the setup screens
     *  (set lazily by {@link #holdForSetup}; not persisted, so a restarted
     *  world simply gets a fresh grace window to finish its screens in). */
    private transient long firstPendingTick = -1L;

    /** How long the mod waits for the world-creation screens before giving up
     *  on them and starting on the config defaults (2400 ticks). */
    private static final long SETUP_GRACE_TICKS = 2400L;

    /**
     * Fresh records come from the no-argument constructor and saved ones from load; a new factory
     * is built on every lookup.
     */
    private static SavedData.Factory<WorldModeData> factory() {
        return new SavedData.Factory<>(WorldModeData::new, WorldModeData::load);
    }

    /**
     * The record lives in the overworld's data storage, so every dimension shares one choice. This
     * creates an unchosen record when none is saved yet.
     */
    public static WorldModeData get(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        return overworld.getDataStorage().computeIfAbsent(factory(), NAME);
    }

    /** Read-only lookup: returns the stored data if it already exists, else null
     *  (does not create a fresh, unchosen record). */
    public static WorldModeData getExisting(MinecraftServer server) {
        // Returns null when the overworld is not available rather than failing.
        if (server.overworld() == null) return null;
        return server.overworld().getDataStorage().get(factory(), NAME);
    }

    public boolean isPending() { return pending; }
    public boolean isChosen() { return chosen; }

    /** A newly created world needs its rules chosen; marks it pending and waiting on the setup screens. */
    public void markPending() {
        // Only an unchosen, not-yet-pending world is marked, so repeated calls neither re-arm the
        // setup wait nor mark the data dirty again.
        if (!pending && !chosen) {
            pending = true;
            setupPending = true;
            setDirty();
        }
    }

    /** Is this world still waiting for the world-creation screens to be answered? */
    public boolean isSetupPending() { return setupPending; }

    /**
     * If the world is still waiting on the world-creation screens, starts the
     * grace countdown on first call and, once {@link #SETUP_GRACE_TICKS} have
     * passed without an answer, gives up: the setup phase ends and a warning
     * is logged.
     *
     * @return {@code true} while the world is still held waiting on the screens.
     */
    public boolean holdForSetup(MinecraftServer server) {
        if (!setupPending) return false;
        long now = server.getTickCount();
        // The countdown starts on the first hold, not at markPending. Because the start tick is
        // transient, every load gets a new window.
        if (firstPendingTick < 0) firstPendingTick = now;
        // Example: first hold at tick 100 keeps holding through tick 2499 and releases at tick
        // 2500.
        if (now - firstPendingTick < SETUP_GRACE_TICKS) return true;
        //Grace expired: give up on the screens and start with the defaults.
        setupPending = false;
        setDirty();
        // 2400 / 20 logs as 120 seconds, at 20 ticks per second.
        TheVillageFightsBack.LOGGER.warn(
                "[The Village Fights Back] the world-creation screens were never answered ({}s). "
                + "Starting on the config defaults so the mod is not held back; use /thevillagefightsback config to change them.",
                SETUP_GRACE_TICKS / 20);
        return false;
    }

    /** Record the difficulty chosen on the setup screen, apply it, and end the setup phase. */
    public void chooseDifficulty(Difficulty choice) {
        // Picking a difficulty ends the setup phase even if no infection mode has been chosen.
        this.difficulty = choice.id();
        this.setupPending = false;
        setDirty();
        pushToConfig();
    }

    /** Record the player's experience choice (creative = passive, survival = hands-on). */
    public void chooseExperience(boolean survival) {
        // Not pushed to the config and does not end the setup phase.
        this.survival = survival;
        setDirty();
    }
    public boolean isSurvival() { return survival; }
    /** Survival experience iff the player chose it (defaults to passive when unset). */
    public static boolean isSurvival(MinecraftServer server) {
        // Uses getExisting so a read never creates a record; with no record the world counts as
        // passive.
        WorldModeData data = getExisting(server);
        return data != null && data.survival;
    }

    /** The chosen difficulty, or null if the player hasn't picked one. */
    public Difficulty chosenDifficulty() { return difficulty < 0 ? null : Difficulty.byId(difficulty); }

    /**
     * The pending setup flag is left untouched; only a difficulty choice or the grace timeout
     * clears it.
     */
    public void choose(WorldMode mode) {
        this.blockInfection = mode.blockInfection();
        this.mobInfection = mode.mobInfection();
        this.emeraldInfestation = mode.emeraldInfestation();
        this.chosen = true;
        this.pending = false;
        setDirty();
        pushToConfig();
    }

    /** Push the chosen mode's flags into {@link Config} so the runtime reads them, and write the
     *  chosen difficulty into the config. */
    public void pushToConfig() {
        // Unchosen worlds leave the config's infection flags alone. The snapshot is taken only
        // here, so reconcileFromConfig compares the config against the last real push.
        if (chosen) {
            Config.applyInfectionFlags(blockInfection, mobInfection, emeraldInfestation);
            lastPushed = new boolean[]{blockInfection, mobInfection, emeraldInfestation};
        }
        // -1 means no difficulty chosen, so the config difficulty is kept.
        if (difficulty >= 0) {
            Config.DIFFICULTY.set(difficulty);
        }
    }

    /**
     * Last infection flags this world pushed (block, mob, infestation), used to
     * tell a config-file edit apart from the world's own values. Null until the
     * first push.
     */
    private transient boolean[] lastPushed;

    /**
     * Adopts hand-edits of the infection flags in the config file: any flag that
     * differs from what this world last pushed is taken over into the world's
     * choice. Afterwards the world's values are pushed to the config again.
     */
    public void reconcileFromConfig() {
        // An unchosen world has no flags to adopt; only the difficulty is pushed.
        if (!chosen) {
            pushToConfig();
            return;
        }
        // The snapshot is transient and null after a load. The first reconcile in a session pushes
        // the world's values over the config without adopting edits.
        if (lastPushed == null) {
            pushToConfig();
            return;
        }
        boolean blockNow = Config.ENABLE_BLOCK_INFECTION.get();
        boolean mobNow = Config.ENABLE_MOB_INFECTION.get();
        boolean infestNow = Config.ENABLE_EMERALD_INFESTATION.get();
        boolean changed = false;
        // A flag is adopted only when it differs from the snapshot, not from the world's field.
        // Flags nobody edited keep the world's value.
        if (blockNow != lastPushed[0]) { blockInfection = blockNow; Config.noteInfectionFlag("enable_block_infection", blockNow); changed = true; }
        if (mobNow != lastPushed[1]) { mobInfection = mobNow; Config.noteInfectionFlag("enable_mob_infection", mobNow); changed = true; }
        if (infestNow != lastPushed[2]) { emeraldInfestation = infestNow; Config.noteInfectionFlag("enable_emerald_infestation", infestNow); changed = true; }
        if (changed) {
            setDirty();
            TheVillageFightsBack.LOGGER.info(
                    "[The Village Fights Back] adopted a hand-edited infection setting from the config file (block={}, mob={}, infestation={}).",
                    blockInfection, mobInfection, emeraldInfestation);
        }
        // Pushing again refreshes the snapshot, so the same edit is not adopted a second time.
        pushToConfig();
    }

    /** Current mode matching this world's infection choice, or null if unchosen. */
    public WorldMode currentMode() {
        return chosen ? WorldMode.matching(blockInfection, mobInfection, emeraldInfestation) : null;
    }

    /**
     * Keep this world's infection choice in sync with the config when one of
     * the infection flags is changed via {@code /thevillagefightsback config set}.
     * Updating the stored flag makes the command's effect visible immediately.
     */
    public static void onConfigCommandSet(MinecraftServer server, String key, Object newValue) {
        // A null server or any non-Boolean value is ignored.
        if (server == null || !(newValue instanceof Boolean v)) return;
        boolean isInfectionFlag = switch (key) {
            case "enable_block_infection", "enable_mob_infection", "enable_emerald_infestation" -> true;
            default -> false;
        };
        if (!isInfectionFlag) return;
        // get creates a record if none exists yet, so a command on a fresh world still has one to
        // update.
        WorldModeData data = get(server);
        switch (key) {
            case "enable_block_infection" -> data.blockInfection = v;
            case "enable_mob_infection" -> data.mobInfection = v;
            case "enable_emerald_infestation" -> data.emeraldInfestation = v;
        }
        //A deliberate infection choice marks the world as chosen. The key that
        //was just set keeps its explicit value; the other keys take their
        //current config values.
        if (!data.chosen) {
            // Fills the other two flags from the config so a first command does not leave them at
            // their unset false values.
            if (!"enable_block_infection".equals(key)) data.blockInfection = Config.ENABLE_BLOCK_INFECTION.get();
            if (!"enable_mob_infection".equals(key)) data.mobInfection = Config.ENABLE_MOB_INFECTION.get();
            if (!"enable_emerald_infestation".equals(key)) data.emeraldInfestation = Config.ENABLE_EMERALD_INFESTATION.get();
            data.chosen = true;
            data.pending = false;
        }
        data.setDirty();
        Config.noteInfectionFlag(key, v);
    }

    /** Clear this world's choice. */
    public static void clear(MinecraftServer server) {
        if (server == null) return;
        // Only chosen and pending are reset. Flags, difficulty, experience and the setup flag keep
        // their values.
        WorldModeData data = get(server);
        data.chosen = false;
        data.pending = false;
        data.setDirty();
    }

    public static WorldModeData load(CompoundTag tag, HolderLookup.Provider registries) {
        WorldModeData data = new WorldModeData();
        // Missing boolean keys read as false.
        data.pending = tag.getBoolean("Pending");
        data.chosen = tag.getBoolean("Chosen");
        data.blockInfection = tag.getBoolean("BlockInfection");
        data.mobInfection = tag.getBoolean("MobInfection");
        data.emeraldInfestation = tag.getBoolean("EmeraldInfestation");
        // getInt returns 0 for a missing key, so absence is checked to keep -1 meaning none
        // chosen.
        data.difficulty = tag.contains("Difficulty") ? tag.getInt("Difficulty") : -1;
        data.survival = tag.getBoolean("Survival");
        // Worlds saved without this flag read as not pending, so they don't re-prompt.
        data.setupPending = tag.getBoolean("SetupPending");
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("Pending", pending);
        tag.putBoolean("Chosen", chosen);
        tag.putBoolean("BlockInfection", blockInfection);
        tag.putBoolean("MobInfection", mobInfection);
        tag.putBoolean("EmeraldInfestation", emeraldInfestation);
        // -1 is written as-is, and load reads it back as none chosen.
        tag.putInt("Difficulty", difficulty);
        tag.putBoolean("Survival", survival);
        tag.putBoolean("SetupPending", setupPending);
        return tag;
    }
}
