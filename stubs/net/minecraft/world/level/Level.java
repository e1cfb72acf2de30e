// Stand-in for Minecraft's net.minecraft.world.level.Level: chunks of blocks, entities and time.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.*;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    protected final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * Always null here, so registryAccess throws a NullPointerException unless a subclass
     * overrides getServer; in the game a server level returns its server.
     */
    public MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return getServer().registryAccess(); }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    /**
     * These three are fixed at the overworld's values here; in the game the dimension type sets
     * the build range and the generator sets the sea level.
     */
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public int getSeaLevel() { return 63; }

    public LevelChunk getChunk(int x, int z) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(x, z));
        if (chunk != null) return chunk;
        chunks.put(ChunkPos.asLong(x, z), chunk = new LevelChunk(this, new ChunkPos(x, z)));
        generate(chunk);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, true));
        return chunk;
    }

    protected void generate(LevelChunk chunk) {}
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public boolean hasChunkAt(BlockPos pos) { return chunks.containsKey(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4)); }
    public boolean isLoaded(BlockPos pos) { return hasChunkAt(pos); }
    private boolean outside(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
    // As on a server, reading a block loads its chunk.
    public BlockState getBlockState(BlockPos pos) { return outside(pos) ? Blocks.AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos); }
    /**
     * The flags are ignored here, so there are no neighbour, shape or client updates, which the
     * game sends according to them.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return !outside(pos) && getChunkAt(pos).setBlockState(pos, state, false) != null; }
    public BlockEntity getBlockEntity(BlockPos pos) { return outside(pos) ? null : getChunkAt(pos).getBlockEntity(pos); }
    public void removeBlockEntity(BlockPos pos) { getChunkAt(pos).removeBlockEntity(pos); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    // An unloaded chunk answers the bottom, as in the game.
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos(x, 0, z);
        if (!hasChunkAt(m)) return getMinBuildHeight();
        for (int y = Math.min(getChunkAt(m).top(), getMaxBuildHeight() - 1); y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(m.set(x, y, z)))) return y + 1;
        }
        return getMinBuildHeight();
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return entities.stream().filter(e -> type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box)).map(type::cast).filter(predicate).toList();
    }

    /**
     * Plays nothing here, unlike the game.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** Breaks what the strongest ray would (no shielding), after ExplosionEvent.Detonate; hurts and drops nothing. */
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        List<BlockPos> blocks = new ArrayList<>();
        int r = (int) radius;
        BlockPos c = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            BlockState s = getBlockState(c.offset(dx, dy, dz));
            // With no loss along rays, stone needs (6 + 0.3) * 0.3 = 1.89 < radius * 1.3, so it
            // breaks from radius 1.46 up, while ancient debris needs radius above 277.
            if (dx * dx + dy * dy + dz * dz <= radius * radius && !s.isAir() && (s.getBlock().getExplosionResistance() + 0.3f) * 0.3f < radius * 1.3f) {
                blocks.add(c.offset(dx, dy, dz));
            }
        }
        Explosion explosion = new Explosion(source);
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, blocks));
        blocks.forEach(p -> setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL));
        return explosion;
    }

    public enum ExplosionInteraction { TNT }
}
