// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a level with saved data, players and a tick.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final StructureManager structureManager = new StructureManager();
    private final PoiManager poiManager = new PoiManager(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        dataStorage = new DimensionDataStorage(server.registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public StructureManager structureManager() { return structureManager; }
    public PoiManager getPoiManager() { return poiManager; }
    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }
    public List<ServerPlayer> players() { return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList(); }
    /** The world spawn: on the ground at x 0, z 0. */
    public BlockPos getSharedSpawnPos() { return getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(0, 0, 0)); }
    /** Stand-in: where particles were sent, as "x y z", since nothing is drawn here. */
    public final List<String> particles = new ArrayList<>();
    // The game sends these to the players near.
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(x + " " + y + " " + z);
        return 0;
    }

    /** Stand-in: flat ground with its grass at {@code surfaceY}, in the chunks loaded so far and from now on. */
    public void layFlatGround(int surfaceY) {
        chunkSource.getGenerator().setFlatSurface(surfaceY);
        chunks.values().forEach(chunkSource.getGenerator()::fill);
    }

    @Override protected void generate(LevelChunk chunk) { chunkSource.getGenerator().fill(chunk); }

    /** Every entity but the players ticks; the server ticks its players after its levels. */
    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            if (e instanceof Player || e.isRemoved()) continue;
            // An entity's chunk is loaded, as a player's view distance would keep it in the game.
            getChunkAt(e.blockPosition());
            e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }
}
