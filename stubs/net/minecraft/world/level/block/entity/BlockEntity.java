// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity: data kept at a block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected BlockEntity(BlockPos pos, BlockState state) {}

    // The game marks the chunk for saving; chunks here are never unloaded.
    public void setChanged() {}
}
