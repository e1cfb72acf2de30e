// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureStart: a structure standing in a level.
package net.minecraft.world.level.levelgen.structure;

public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart();

    public boolean isValid() { return this != INVALID_START; }
}
