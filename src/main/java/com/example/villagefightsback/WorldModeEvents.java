package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.OpenModeSelectPacket;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Starts and ends the world setup: a new world waits on the setup screens of a player allowed to
 * choose, until a difficulty is chosen or the grace runs out; then everyone online gets the
 * starter kit held back meanwhile. Also the command {@code /thevillagefightsback config set <key>
 * <value>} (operators only), which changes one {@link Config} value by its key.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class WorldModeEvents {
    private WorldModeEvents() {}

    /** Whether a tick has held the world for setup since the server started; reset when setup ends. */
    private static boolean holding;

    /** Only an operator or the owner of a single-player world sets the world up. */
    public static boolean canChoose(ServerPlayer player) {
        return player.hasPermissions(2) || player.getServer().isSingleplayerOwner(player.getGameProfile());
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        MinecraftServer server = event.getServer();
        holding = false;
        WorldModeData existing = WorldModeData.getExisting(server);
        // No saved record means the world has never been set up: it is new.
        if (existing == null) {
            WorldModeData.get(server).markPending();
        } else {
            existing.reconcileFromConfig();
        }
    }

    /** On the mod bus: a config file edited while the world runs is reloaded, and the world adopts the flags edited in it. */
    public static void onConfigReloading(ModConfigEvent.Reloading event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        WorldModeData data = server == null ? null : WorldModeData.getExisting(server);
        if (event.getConfig().getSpec() == Config.SPEC && data != null) data.reconcileFromConfig();
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !canChoose(player)) return;
        WorldModeData data = WorldModeData.getExisting(player.getServer());
        if (data != null && data.isSetupPending()) {
            ModNetwork.sendTo(player, new OpenModeSelectPacket());
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        WorldModeData data = WorldModeData.getExisting(server);
        if (data == null) return;
        if (data.holdForSetup(server)) {
            holding = true;
        } else if (holding) {
            // Held until now and no difficulty ended it: the grace ran out.
            endSetup(server);
        }
    }

    /**
     * Setup is over: hand out the starter kits held back at login and, on a difficulty that wants
     * it, place a Village Brain Node on the surface at the world spawn.
     */
    public static void endSetup(MinecraftServer server) {
        holding = false;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            StartingItems.grantStarterKit(player);
        }
        if (!Difficulty.current().placesBrainNodeAtSpawn()) return;
        ServerLevel level = server.overworld();
        BlockPos pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, level.getSharedSpawnPos());
        level.setBlock(pos, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), Block.UPDATE_ALL);
        TheVillageFightsBack.LOGGER.info("[The Village Fights Back] Village Brain Node placed at the world spawn, {} {} {}.",
                pos.getX(), pos.getY(), pos.getZ());
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("thevillagefightsback")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("config").then(Commands.literal("set")
                        .then(Commands.argument("key", StringArgumentType.word())
                                .then(Commands.argument("value", StringArgumentType.word())
                                        .executes(ctx -> setConfig(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "key"),
                                                StringArgumentType.getString(ctx, "value"))))))));
    }

    @SuppressWarnings("unchecked")
    private static int setConfig(CommandSourceStack source, String key, String text) {
        ModConfigSpec.ConfigValue<?> value = Config.VALUES.get(key);
        Object parsed = value == null ? null : parse(value, text);
        if (parsed == null) {
            source.sendFailure(Component.literal("[The Village Fights Back] "
                    + (value == null ? "unknown config key " + key : text + " is not a valid value for " + key) + "."));
            return 0;
        }
        ((ModConfigSpec.ConfigValue<Object>) value).set(parsed);
        WorldModeData.onConfigCommandSet(source.getServer(), key, parsed);
        source.sendSuccess(() -> Component.literal("[The Village Fights Back] " + key + " set to " + parsed + "."), true);
        return 1;
    }

    /** The text read as the value's type, or null when it is not one. */
    private static Object parse(ModConfigSpec.ConfigValue<?> value, String text) {
        try {
            if (value instanceof ModConfigSpec.BooleanValue) {
                return text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : null;
            }
            if (value instanceof ModConfigSpec.IntValue) return Integer.valueOf(text);
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
