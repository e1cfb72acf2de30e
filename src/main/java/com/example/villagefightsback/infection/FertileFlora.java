package com.example.villagefightsback.infection;

import com.example.villagefightsback.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

/** Fertile grass that springs up on freshly converted ground. */
public final class FertileFlora {
    /** Chance that a converted block with air above grows grass. */
    private static final float GRASS_CHANCE = 0.25f;

    private FertileFlora() {}

    /** May grow fertile grass of the block's colour on top of the block that just converted at {@code pos}. */
    public static void onConverted(ServerLevel level, BlockPos pos, StructureZones zones, MarkerZones marks, String colour) {
        BlockPos above = pos.above();
        if (level.getRandom().nextFloat() >= GRASS_CHANCE) return;
        if (!level.getBlockState(above).isAir() || zones.contains(above)) return;
        if (marks.blocked(above.getX(), above.getY(), above.getZ())) return;
        level.setBlock(above, InfectionManager.coloured("fertile_grass", colour, ModBlocks.FERTILE_GRASS.get()).defaultBlockState(), Block.UPDATE_ALL);
    }
}
