// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk: a chunk's blocks (air unless stored) and block entities.
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private int top = Integer.MIN_VALUE;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() { return level; }
    public ChunkPos getPos() { return pos; }
    /** Stand-in: the highest y that held a block, where height scans start. */
    public int top() { return top; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos.asLong(), Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }
    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos.asLong()); }
    /** Stand-in: where this chunk holds the block, for the points of interest. */
    public java.util.stream.Stream<BlockPos> find(Block block) {
        return blocks.entrySet().stream().filter(e -> e.getValue().is(block)).map(e -> BlockPos.of(e.getKey()));
    }

    /** As the game: stores the state; on a server the old one's onRemove, then the new one's onPlace if it still stands; then its block entity. */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        BlockPos p = pos.immutable();
        BlockState old = getBlockState(p);
        if (old == state) return null;
        if (state.isAir()) blocks.remove(p.asLong());
        else blocks.put(p.asLong(), state);
        top = Math.max(top, p.getY());
        if (!level.isClientSide) {
            old.onRemove(level, p, state, isMoving);
            if (!getBlockState(p).is(state.getBlock())) return old;
            state.onPlace(level, p, old, isMoving);
        }
        if (state.getBlock() instanceof EntityBlock b && getBlockEntity(p) == null) blockEntities.put(p.asLong(), b.newBlockEntity(p, state));
        return old;
    }
}
