// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command, here a player.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in: the game's is made by ServerPlayer.createCommandSourceStack, with many more fields. */
public record CommandSourceStack(ServerPlayer player) {
    public MinecraftServer getServer() { return player.getServer(); }
    public boolean hasPermission(int level) { return player.hasPermissions(level); }
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { player.sendSystemMessage(message.get()); }
    public void sendFailure(Component message) { player.sendSystemMessage(message); }
}
