// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator: flat ground once it is laid, else nothing.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.*;

public class ChunkGenerator {
    private Integer surfaceY;

    /** Stand-in: chunks filled from now on get stone, dirt, dirt and grass at {@code surfaceY}. */
    public void setFlatSurface(int surfaceY) { this.surfaceY = surfaceY; }

    public int getBaseHeight(int x, int z, Heightmap.Types type, Level level, RandomState random) { return surfaceY == null ? level.getMinBuildHeight() : surfaceY + 1; }

    /** Stand-in: lays the flat ground in a chunk. */
    public void fill(LevelChunk chunk) {
        if (surfaceY == null) return;
        Block[] layers = {Blocks.STONE, Blocks.DIRT, Blocks.DIRT, Blocks.GRASS_BLOCK};
        int x0 = chunk.getPos().x << 4, z0 = chunk.getPos().z << 4;
        for (int x = x0; x < x0 + 16; x++) for (int z = z0; z < z0 + 16; z++) for (int i = 0; i < 4; i++) {
            chunk.setBlockState(new BlockPos(x, surfaceY - 3 + i, z), layers[i].defaultBlockState(), false);
        }
    }
}
