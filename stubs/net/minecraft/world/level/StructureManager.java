// Stand-in for Minecraft's net.minecraft.world.level.StructureManager: a level's structures; the stand-in generates none.
package net.minecraft.world.level;

import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.*;

public class StructureManager {
    /**
     * Always INVALID_START here for both overloads, where the game gives the structure with a
     * piece at pos.
     */
    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) { return StructureStart.INVALID_START; }
    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> predicate) { return StructureStart.INVALID_START; }
}
