package com.example.villagefightsback.wall;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** One block of a planned wall: where it goes, what it is, and its course, counted from 0 at the bottom. */
public record WallBlock(BlockPos pos, BlockState state, int course) {
    public BlockState toState() {
        return state;
    }
}
