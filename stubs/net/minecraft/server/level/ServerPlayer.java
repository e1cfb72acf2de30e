// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a player on the server; it keeps what it is told.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Player {
    /** Chunks this near stay loaded, as the game's view distance keeps them. */
    private static final int VIEW_DISTANCE = 2;

    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final int permissionLevel;
    private final List<Component> told = new ArrayList<>();

    /** Stand-in: the game's also takes the server and client settings; 4 is an operator's level. */
    public ServerPlayer(ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }
    /** Stand-in: all the player was told, chat and action bar, oldest first. */
    public List<Component> told() { return told; }
    @Override public void displayClientMessage(Component message, boolean actionBar) { told.add(message); }
    public void sendSystemMessage(Component message) { told.add(message); }
    public void closeContainer() { NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, containerMenu)); }

    @Override
    public void tick() {
        ChunkPos c = new ChunkPos(blockPosition());
        for (int x = -VIEW_DISTANCE; x <= VIEW_DISTANCE; x++) for (int z = -VIEW_DISTANCE; z <= VIEW_DISTANCE; z++) level().getChunk(c.x + x, c.z + z);
        super.tick();
    }
}
