// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerStartingEvent: posted by the server before its first tick.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) { super(server); }
}
