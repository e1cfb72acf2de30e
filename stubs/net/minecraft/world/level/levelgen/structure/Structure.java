// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.Structure: a kind of structure and its tags.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
