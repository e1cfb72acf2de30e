// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: a block's fluid; the stand-in has none.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean isEmpty() { return true; }
}
