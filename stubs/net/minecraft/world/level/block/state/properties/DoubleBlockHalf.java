// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DoubleBlockHalf: a two-block block's half.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
