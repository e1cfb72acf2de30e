// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the game's blocks the mod and flat ground use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    /**
     * Only blast resistance and the collision and replaceable flags are set here; the game's
     * blocks also carry hardness, sounds, map colours and tool needs.
     */
    public static final Block AIR = block("air", Properties.of().noCollission().replaceable()),
            STONE = solid("stone", 6), DEEPSLATE = solid("deepslate", 6), GRANITE = solid("granite", 6), DIORITE = solid("diorite", 6),
            ANDESITE = solid("andesite", 6), GRASS_BLOCK = solid("grass_block", 0.6f), DIRT = solid("dirt", 0.5f),
            COARSE_DIRT = solid("coarse_dirt", 0.5f), PODZOL = solid("podzol", 0.5f), DIRT_PATH = solid("dirt_path", 0.65f),
            NETHERRACK = solid("netherrack", 0.4f), END_STONE = solid("end_stone", 9), ANCIENT_DEBRIS = solid("ancient_debris", 1200),
            COBBLESTONE_WALL = solid("cobblestone_wall", 6), BELL = solid("bell", 5), REPEATER = solid("repeater", 0),
            COMPARATOR = solid("comparator", 0), REDSTONE_WIRE = block("redstone_wire", Properties.of().noCollission()),
            SHORT_GRASS = block("short_grass", Properties.of().noCollission().replaceable()),
            FERN = block("fern", Properties.of().noCollission().replaceable()), KELP = block("kelp", Properties.of().noCollission()),
            KELP_PLANT = block("kelp_plant", Properties.of().noCollission()),
            CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5f)));

    /** By its blast resistance, the one strength the stand-in reads. */
    private static Block solid(String id, float explosionResistance) { return block(id, Properties.of().strength(0, explosionResistance)); }
    private static Block block(String id, Properties properties) { return register(id, new Block(properties)); }
    private static Block register(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block); }
}
