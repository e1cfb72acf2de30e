// Stand-in for Minecraft's net.minecraft.world.item.Items: the game's items the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.*;

public final class Items {
    /**
     * AIR and IRON_PICKAXE are plain Items here, unlike the game's AirItem and PickaxeItem.
     */
    public static final Item AIR = item("air", new Item(new Item.Properties())), EMERALD = item("emerald", new Item(new Item.Properties())),
            COPPER_INGOT = item("copper_ingot", new Item(new Item.Properties())), GOLD_INGOT = item("gold_ingot", new Item(new Item.Properties())),
            IRON_PICKAXE = item("iron_pickaxe", new Item(new Item.Properties())), BELL = block("bell", Blocks.BELL),
            DIRT_PATH = block("dirt_path", Blocks.DIRT_PATH), COBBLESTONE_WALL = block("cobblestone_wall", Blocks.COBBLESTONE_WALL);

    private static Item block(String id, Block block) { return item(id, new BlockItem(block, new Item.Properties())); }
    private static Item item(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item); }
}
