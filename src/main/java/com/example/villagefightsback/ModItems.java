package com.example.villagefightsback;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's items: the block items of the brain node and its husk, the Limbo ingot, and the two
 * books of the starter kit.
 */
public final class ModItems {
    private ModItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(TheVillageFightsBack.MODID);

    public static final DeferredItem<BlockItem> VILLAGE_BRAIN_NODE =
            ITEMS.registerSimpleBlockItem(ModBlocks.VILLAGE_BRAIN_NODE);
    public static final DeferredItem<BlockItem> DEAD_BRAIN_NODE =
            ITEMS.registerSimpleBlockItem(ModBlocks.DEAD_BRAIN_NODE);
    public static final DeferredItem<Item> LIMBO_INGOT = ITEMS.registerSimpleItem("limbo_ingot");
    public static final DeferredItem<Item> REPUTATION_BOOK =
            ITEMS.register("reputation_book", () -> new ReputationBookItem(new Item.Properties()));
    public static final DeferredItem<Item> LIMBO_BOOK = ITEMS.registerSimpleItem("limbo_book");
}
