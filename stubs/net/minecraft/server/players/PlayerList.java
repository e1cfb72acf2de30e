// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the players online, logged in and out here.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** What the game keeps in its playerdata files: each player as saved when it left. */
    private final Map<UUID, CompoundTag> playerData = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null); }
    public void broadcastSystemMessage(Component message, boolean bypassHiddenChat) { players.forEach(p -> p.sendSystemMessage(message)); }

    /** Stand-in: joins at the world spawn with an offline-mode id and the data saved when it left, becomes the client's player if it has none, then PlayerLoggedInEvent. */
    public ServerPlayer login(String name, boolean op) {
        ServerLevel level = server.overworld();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(level, new GameProfile(id, name), op ? 4 : 0);
        BlockPos spawn = level.getSharedSpawnPos();
        player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        if (playerData.containsKey(id)) player.load(playerData.get(id));
        players.add(player);
        level.addFreshEntity(player);
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            client.player = player;
            client.level = level;
            server.singleplayerProfile = player.getGameProfile();
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerData.put(player.getUUID(), player.saveWithoutId(new CompoundTag()));
        players.remove(player);
        player.discard();
        Minecraft client = Minecraft.getInstance();
        if (client.player == player) client.player = null;
    }
}
