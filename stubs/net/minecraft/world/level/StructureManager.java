// Stand-in for Minecraft's net.minecraft.world.level.StructureManager: a level's structures (none unless added).
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.phys.AABB;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    /** Stand-in: a structure now stands in the level, as world generation would place it. */
    public void addStart(StructureStart start) { starts.add(start); }

    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) { return getStructureWithPieceAt(pos, h -> h.is(tag)); }

    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> predicate) {
        for (StructureStart s : starts) if (s.box().intersects(new AABB(pos)) && predicate.test(s.getStructure().holder())) return s;
        return StructureStart.INVALID_START;
    }
}
