// Stand-in for Minecraft's net.minecraft.world.level.levelgen.RandomState: generator noise (none for flat ground).
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
