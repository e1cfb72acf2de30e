// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerStoppingEvent: posted by the server as it stops.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) { super(server); }
}
