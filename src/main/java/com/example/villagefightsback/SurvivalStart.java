package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Picks where the Survival starter cache is buried and promises it to the player through
 * {@link SurvivalCache}.
 */
public final class SurvivalStart {
    private SurvivalStart() {
    }

    /**
     * Promise a cache to {@code player}, buried at a spot picked near them.
     *
     * @return false if nowhere was found to put it, in which case the caller gives the player
     *         something else rather than strand them.
     */
    public static boolean give(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos spot = findSpot(level, player.blockPosition());
        if (spot == null) {
            TheVillageFightsBack.LOGGER.warn(
                    "[The Village Fights Back] found nowhere to bury the Survival starter cache near {}; "
                            + "falling back to the bell.", player.blockPosition());
            return false;
        }
        // The cache is recorded in the player's current level, which may not have its chunk loaded
        // yet.
        SurvivalCache.get(level).promise(level, spot, player.getUUID());
        TheVillageFightsBack.LOGGER.info(
                "[The Village Fights Back] Survival starter cache promised at {} for {}.",
                spot, player.getGameProfile().getName());
        return true;
    }

    /** Range, in blocks from the player, at which the cache is placed (upper bound exclusive). */
    private static final int MIN_DIST = 40;
    private static final int MAX_DIST = 100;

    /** How many blocks under the surface the cache is buried. */
    private static final int BURY_DEPTH = 4;

    /**
     * Pick a random spot within range and bury it below the surface.
     *
     * <p>The {@code WORLD_SURFACE_WG} height is read from the chunk generator, so the chunk does
     * not need to be loaded.
     *
     * <p>Up to twelve tries: the first spot whose surface is above sea level wins; otherwise the
     * first one at or below sea level is used, or null if every try hit the bottom of the world.
     */
    private static BlockPos findSpot(ServerLevel level, BlockPos from) {
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        RandomState rs = level.getChunkSource().randomState();
        int floor = level.getMinBuildHeight();

        BlockPos wetOrShallow = null;
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = level.random.nextDouble() * Math.PI * 2;
            // nextInt is exclusive, so dist falls in 40 to 99 blocks.
            int dist = MIN_DIST + level.random.nextInt(MAX_DIST - MIN_DIST);
            // At angle 0 and dist 40, the spot is 40 blocks east of the player at the same z.
            int x = from.getX() + (int) Math.round(Math.cos(angle) * dist);
            int z = from.getZ() + (int) Math.round(Math.sin(angle) * dist);

            int surface = gen.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, rs);
            // A surface at the floor or one block above it is treated as no ground at all.
            if (surface <= floor + 1) {
                continue;   // void
            }
            // Surface 70 gives y 66. On very low ground, max keeps the chest at least one block
            // above the floor.
            int y = Math.max(floor + 1, surface - BURY_DEPTH);
            BlockPos cand = new BlockPos(x, y, z);
            // Strictly above sea level counts as dry. A surface exactly at sea level is kept only
            // as the fallback.
            if (surface > level.getSeaLevel()) {
                return cand;   // dry land
            }
            // Only the first wet or shallow spot is kept. Later ones are ignored.
            if (wetOrShallow == null) {
                wetOrShallow = cand;
            }
        }
        // No dry spot in twelve tries: settle for what was found, or give up and let give() fall back
        // to something the player can actually get.
        return wetOrShallow;
    }
}
