package com.example.villagefightsback.infection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.phys.Vec3;

/**
 * Zones the infection keeps out of: a sphere of {@link #RADIUS} blocks around each marker entity standing in the level.
 */
public final class MarkerZones {
    private static final double RADIUS = 16.0;
    private static final Map<ServerLevel, MarkerZones> BY_LEVEL = new WeakHashMap<>();

    private final ServerLevel level;
    private List<Vec3> markers = List.of();
    private long scannedAt = Long.MIN_VALUE;

    private MarkerZones(ServerLevel level) {
        this.level = level;
    }

    /** The level's zones, scanned on first use. */
    public static MarkerZones get(ServerLevel level) {
        return BY_LEVEL.computeIfAbsent(level, l -> {
            MarkerZones z = new MarkerZones(l);
            z.refreshActive(l.getServer());
            return z;
        });
    }

    public boolean blocked(int x, int y, int z) {
        for (Vec3 p : markers) {
            if (p.distanceToSqr(x + 0.5, y + 0.5, z + 0.5) <= RADIUS * RADIUS) return true;
        }
        return false;
    }

    /** Rescans the level for the markers that still stand, at most once a tick. */
    public void refreshActive(MinecraftServer server) {
        if (server.getTickCount() == scannedAt) return;
        scannedAt = server.getTickCount();
        List<Vec3> found = new ArrayList<>();
        for (Entity e : level.getAllEntities()) {
            if (e instanceof Marker && e.isAlive()) found.add(e.position());
        }
        markers = found;
    }
}
