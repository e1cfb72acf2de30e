package com.example.villagefightsback;

import com.example.villagefightsback.infection.BlockMatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's blocks: the brain node and its husk, and the infection's blocks, each of which also comes in every colour of
 * {@link BlockMatcher#ALL_SUFFIXES}.
 */
public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(TheVillageFightsBack.MODID);

    /** The coloured variants, keyed by the green block's name followed by the colour suffix. */
    public static final Map<String, DeferredBlock<Block>> COLOURED = new HashMap<>();
    /** Every infection block, green and coloured, keyed by its registry name; BlockMatcher tells them apart by it. */
    public static final Map<String, DeferredBlock<? extends Block>> INFECTION = new HashMap<>();

    public static final DeferredBlock<VillageBrainNodeBlock> VILLAGE_BRAIN_NODE = BLOCKS.register("village_brain_node",
            () -> new VillageBrainNodeBlock(BlockBehaviour.Properties.of().strength(3.0f)));
    /** What is left of a destroyed brain node until a Village Spirit relights it. */
    public static final DeferredBlock<Block> DEAD_BRAIN_NODE = BLOCKS.register("dead_brain_node",
            () -> new DeadBrainNodeBlock(BlockBehaviour.Properties.of().strength(3.0f)));

    public static final DeferredBlock<Block> VILLAGE_PATH = infection("village_path", () -> solid(0.65f));
    public static final DeferredBlock<Block> INFESTED_PATH = infection("infested_path", () -> solid(0.65f));
    public static final DeferredBlock<DoorBlock> FERTILE_DOOR = infection("fertile_door",
            () -> new DoorBlock(BlockSetType.OAK, BlockBehaviour.Properties.of().strength(3.0f)));
    public static final DeferredBlock<Block> FERTILE_GRASS = infection("fertile_grass", ModBlocks::plant);
    public static final DeferredBlock<Block> FERTILE_KELP = infection("fertile_kelp", ModBlocks::plant);
    public static final DeferredBlock<Block> FERTILE_SAND = infection("fertile_sand", () -> solid(0.5f));
    /** What grass and dirt convert to. */
    public static final DeferredBlock<Block> FERTILE_DIRT = infection("fertile_dirt", () -> solid(0.5f));
    /** What stone, and the alien nether and end stones, convert to. */
    public static final DeferredBlock<Block> FERTILE_STONE = infection("fertile_stone", () -> solid(1.5f));
    public static final DeferredBlock<Block> RICH_FERTILE_DIRT = infection("rich_fertile_dirt", () -> solid(0.5f));
    public static final DeferredBlock<Block> RICH_FERTILE_STONE = infection("rich_fertile_stone", () -> solid(1.5f));

    private ModBlocks() {}

    private static Block solid(float strength) {
        return new Block(BlockBehaviour.Properties.of().strength(strength));
    }

    /** Plants let mobs and the infection's open-ground checks pass through them. */
    private static Block plant() {
        return new Block(BlockBehaviour.Properties.of().noCollission());
    }

    /** Registers an infection block and its coloured variants. */
    private static <B extends Block> DeferredBlock<B> infection(String name, Supplier<B> make) {
        DeferredBlock<B> green = BLOCKS.register(name, make);
        INFECTION.put(name, green);
        for (String suffix : BlockMatcher.ALL_SUFFIXES) {
            DeferredBlock<Block> c = BLOCKS.register(name + suffix, make);
            COLOURED.put(name + suffix, c);
            INFECTION.put(name + suffix, c);
        }
        return green;
    }
}
