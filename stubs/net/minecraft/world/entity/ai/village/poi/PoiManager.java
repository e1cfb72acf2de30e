// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiManager: points of interest; flat ground has none.
package net.minecraft.world.entity.ai.village.poi;

import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.*;

public class PoiManager {
    public Stream<PoiRecord> getInSquare(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occupancy) { return Stream.empty(); }

    public enum Occupancy { ANY }
}
