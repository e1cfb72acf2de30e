package com.example.villagefightsback.infection;

import com.example.villagefightsback.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sorts blocks for the infection. Infection blocks are the mod's infection blocks in any colour and vanilla dirt path, the only
 * block that grows as a path; the village and infested paths are infection that spreads like converted ground instead.
 */
public final class BlockMatcher {
    /** Colour suffixes of the coloured variants; no suffix is green. */
    public static final String[] ALL_SUFFIXES = {"_blue", "_red", "_yellow"};

    /** Natural ground that converts to fertile dirt; paths may also be laid on it. */
    private static final Set<Block> DIRT_LIKE = Set.of(Blocks.GRASS_BLOCK, Blocks.DIRT, Blocks.COARSE_DIRT, Blocks.PODZOL);
    /** Natural stone that converts to fertile stone. */
    private static final Set<Block> STONE_LIKE = Set.of(Blocks.STONE, Blocks.DEEPSLATE, Blocks.GRANITE, Blocks.DIORITE,
            Blocks.ANDESITE);
    /** Ground from the Nether and the End: foreign to the overworld, so the infection takes it even inside structures. */
    private static final Set<Block> ALIEN = Set.of(Blocks.NETHERRACK, Blocks.END_STONE);
    /** Converted blocks that count toward the fertilized total, by green name. */
    private static final Set<String> CONVERTED = Set.of("fertile_dirt", "fertile_stone", "rich_fertile_dirt",
            "rich_fertile_stone", "fertile_sand", "fertile_door");

    /** Infection block -> registry name; filled on first use, once the registries are. */
    private static Map<Block, String> names;

    private BlockMatcher() {}

    private static String nameOf(BlockState s) {
        if (names == null) {
            Map<Block, String> m = new HashMap<>();
            ModBlocks.INFECTION.forEach((name, b) -> m.put(b.get(), name));
            names = m;
        }
        return names.get(s.getBlock());
    }

    /** The green name of an infection block, without its colour suffix, or null for any other block. */
    private static String greenName(BlockState s) {
        String name = nameOf(s);
        if (name == null) return null;
        String colour = colourOf(s);
        return name.substring(0, name.length() - colour.length());
    }

    /** The colour suffix of an infection block; empty when it is green or not infection. */
    public static String colourOf(BlockState s) {
        String name = nameOf(s);
        if (name == null) return "";
        for (String suffix : ALL_SUFFIXES) {
            if (name.endsWith(suffix)) return suffix;
        }
        return "";
    }

    public static boolean isInfection(BlockState s) {
        return isPath(s) || nameOf(s) != null;
    }

    /** Blocks that count toward the fertilized total: converted ground, fertile sand and fertile doors. */
    public static boolean isConverted(BlockState s) {
        String green = greenName(s);
        return green != null && CONVERTED.contains(green);
    }

    public static boolean isRich(BlockState s) {
        String green = greenName(s);
        return green != null && green.startsWith("rich_");
    }

    /** A path that grows: vanilla dirt path alone, as growth lays it. */
    public static boolean isPath(BlockState s) {
        return s.is(Blocks.DIRT_PATH);
    }

    /** Ground a growing path may be laid on. */
    public static boolean isPathGround(BlockState s) {
        return DIRT_LIKE.contains(s.getBlock());
    }

    public static boolean isAlien(BlockState s) {
        return ALIEN.contains(s.getBlock());
    }

    /** A door that opens by hand and is not already a fertile door. */
    public static boolean isWoodenDoor(BlockState s) {
        return s.getBlock() instanceof DoorBlock door && door.type().canOpenByHand() && !isInfection(s);
    }

    public static boolean isRedstone(BlockState s) {
        return s.is(Blocks.REDSTONE_WIRE) || s.is(Blocks.REPEATER) || s.is(Blocks.COMPARATOR);
    }

    public static boolean isConvertiblePlant(BlockState s) {
        return s.is(Blocks.SHORT_GRASS) || s.is(Blocks.FERN);
    }

    /** A wooden door, or convertible ground open above, so conversion keeps to the surface. */
    public static boolean isCandidate(ServerLevel level, BlockPos pos, BlockState s) {
        if (isWoodenDoor(s)) return true;
        return convertedName(s) != null && !level.getBlockState(pos.above()).blocksMotion();
    }

    /** The converted block for natural ground, in the given colour and maybe rich, or null when the block does not convert. */
    public static BlockState convertedState(BlockState src, boolean rich, String colour) {
        String name = convertedName(src);
        if (name == null) return null;
        if (rich) name = "rich_" + name;
        return InfectionManager.coloured(name, colour, ModBlocks.INFECTION.get(name).get()).defaultBlockState();
    }

    /** The green name of the block natural ground converts to, or null. */
    private static String convertedName(BlockState s) {
        Block b = s.getBlock();
        if (DIRT_LIKE.contains(b)) return "fertile_dirt";
        return STONE_LIKE.contains(b) || ALIEN.contains(b) ? "fertile_stone" : null;
    }

    public static Block fertileSand() {
        return ModBlocks.FERTILE_SAND.get();
    }
}
