// Stand-in for NeoForge's net.neoforged.neoforge.server.ServerLifecycleHooks: knows the running server.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Called by the server as it starts. */
    public static void handleServerAboutToStart(MinecraftServer server) { currentServer = server; }
}
