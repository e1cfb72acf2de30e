package com.example.villagefightsback;

import com.example.villagefightsback.infection.InfectionManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A brain node destroyed without Silk Touch lets the emerald infestation loose: infested paths
 * appear on the ground around the spot.
 */
public final class UnleashedManager {
    /** How far from the destroyed node each infested path appears, one in each horizontal direction. */
    private static final int SPREAD = 3;

    private UnleashedManager() {}

    public static void onNodeDestroyed(ServerLevel level, BlockPos pos) {
        for (Direction d : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            int x = pos.getX() + d.getStepX() * SPREAD;
            int z = pos.getZ() + d.getStepZ() * SPREAD;
            // The ground block is the one just under the first free block of the column.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
            // placeInfestedPath keeps its own checks (config, markers, structures, loaded chunks).
            InfectionManager.placeInfestedPath(level, new BlockPos(x, y, z));
        }
    }
}
