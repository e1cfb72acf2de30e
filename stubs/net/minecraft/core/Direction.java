// Stand-in for Minecraft's net.minecraft.core.Direction: the side faces, their steps and axes.
package net.minecraft.core;

/**
 * Only the four side faces; no UP, DOWN or Y axis.
 */
public enum Direction {
    NORTH(0, -1), SOUTH(0, 1), WEST(-1, 0), EAST(1, 0);

    private final int stepX, stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    public int getStepX() { return stepX; }
    public int getStepZ() { return stepZ; }
    public Direction getClockWise() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; }; }
    public Axis getAxis() { return stepX != 0 ? Axis.X : Axis.Z; }

    public enum Axis { X, Z }
}
