// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: an overworld, its players and the tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    /** Chunks this near the spawn chunk load at start, as the game's spawn chunks do. */
    private static final int SPAWN_RADIUS = 2;

    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private int tickCount;
    /** Stand-in: the profile of the single-player host, the first player the client logged in as. */
    public com.mojang.authlib.GameProfile singleplayerProfile;

    public MinecraftServer() { levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD)); }

    public RegistryAccess registryAccess() { return registryAccess; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }

    /** As in single player, the owner is whom the client plays. */
    public boolean isSingleplayerOwner(GameProfile profile) {
        return profile.equals(singleplayerProfile);
    }

    /** Stand-in: commands are registered and spawn chunks loaded, then ServerStartingEvent and ServerStartedEvent. */
    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        ChunkPos spawn = new ChunkPos(overworld().getSharedSpawnPos());
        for (int x = -SPAWN_RADIUS; x <= SPAWN_RADIUS; x++) for (int z = -SPAWN_RADIUS; z <= SPAWN_RADIUS; z++) overworld().getChunk(spawn.x + x, spawn.z + z);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** Stand-in: one tick as the game runs it, the levels and their entities, then the players. */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        List.copyOf(playerList.getPlayers()).forEach(ServerPlayer::tick);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        Minecraft.getInstance().tick();
    }

    /** Stand-in: posts ServerStoppingEvent. */
    public void stop() { NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this)); }
}
