// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiManager: points of interest; a bell is a meeting point.
package net.minecraft.world.entity.ai.village.poi;

import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class PoiManager {
    private static final Holder<PoiType> MEETING = new Holder.Reference<>(PoiTypes.MEETING);
    private final Level level;

    public PoiManager(Level level) { this.level = level; }

    /** The bells in loaded chunks within the square, as the game finds meeting points. */
    public Stream<PoiRecord> getInSquare(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occupancy) {
        if (!type.test(MEETING)) return Stream.empty();
        Stream.Builder<PoiRecord> found = Stream.builder();
        for (int cx = (pos.getX() - radius) >> 4; cx <= (pos.getX() + radius) >> 4; cx++) {
            for (int cz = (pos.getZ() - radius) >> 4; cz <= (pos.getZ() + radius) >> 4; cz++) {
                if (!level.hasChunkAt(new BlockPos(cx << 4, 0, cz << 4))) continue;
                level.getChunk(cx, cz).find(Blocks.BELL).filter(p -> Math.abs(p.getX() - pos.getX()) <= radius
                        && Math.abs(p.getZ() - pos.getZ()) <= radius).forEach(p -> found.add(new PoiRecord()));
            }
        }
        return found.build();
    }

    public enum Occupancy { ANY }
}
