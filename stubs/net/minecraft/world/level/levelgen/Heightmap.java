// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap: which blocks make a column's top.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        /**
         * Unlike Minecraft, leaves here still count for MOTION_BLOCKING_NO_LEAVES.
         */
        WORLD_SURFACE_WG(s -> !s.isAir()), MOTION_BLOCKING_NO_LEAVES(s -> s.blocksMotion() || !s.getFluidState().isEmpty());

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }

        public Predicate<BlockState> isOpaque() { return opaque; }
    }
}
