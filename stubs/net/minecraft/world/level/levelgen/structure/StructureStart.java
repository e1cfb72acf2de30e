// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureStart: a structure standing in a level.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.phys.AABB;

/** Stand-in: the game's holds pieces; here one box does. */
public record StructureStart(Structure getStructure, AABB box) {
    public static final StructureStart INVALID_START = new StructureStart(null, null);

    public boolean isValid() { return this != INVALID_START; }
}
