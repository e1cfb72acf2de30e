package com.example.villagefightsback.infection;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;

/**
 * The level's structures as zones the infection keeps out of, read from its structure manager: a position is in a zone when it
 * lies in a piece of any structure. A foreign structure is any but a village.
 */
public final class StructureZones {
    private final ServerLevel level;

    private StructureZones(ServerLevel level) {
        this.level = level;
    }

    public static StructureZones get(ServerLevel level) {
        return new StructureZones(level);
    }

    public boolean contains(BlockPos pos) {
        return level.structureManager().getStructureWithPieceAt(pos, h -> true).isValid();
    }

    public boolean contains(int x, int y, int z) {
        return contains(new BlockPos(x, y, z));
    }

    /** Whether any block of the box lies in a piece of a structure other than a village. */
    public boolean intersectsForeign(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    m.set(x, y, z);
                    if (level.structureManager().getStructureWithPieceAt(m, h -> !h.is(StructureTags.VILLAGE)).isValid()) return true;
                }
            }
        }
        return false;
    }
}
