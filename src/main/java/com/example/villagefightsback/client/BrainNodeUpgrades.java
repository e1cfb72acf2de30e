package com.example.villagefightsback.client;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** What each brain node level brings, as the screen's upgrade rows show it. */
public final class BrainNodeUpgrades {
    /**
     * One icon of a row: drawn as {@code entity} when set, else {@code texture}, else {@code icon};
     * {@code name} and {@code desc} make its tooltip.
     */
    public record Upgrade(EntityType<?> entity, ResourceLocation texture, ItemStack icon, Component name, Component desc) {}

    private BrainNodeUpgrades() {}

    /** The upgrades gained at {@code level}; empty for a level with none. */
    public static List<Upgrade> forLevel(int level) {
        return switch (level) {
            case 1 -> List.of(item(Items.EMERALD, "Hero of the Village",
                    "At any level, each emerald fed buys 60 seconds of Hero of the Village."));
            case 2 -> List.of(
                    item(Items.DIRT_PATH, "Infection",
                            "Paths grow and the ground turns, up to a third of the full reach."),
                    item(Items.COBBLESTONE_WALL, "Wall", "The planned wall rises around the node."),
                    new Upgrade(EntityType.VILLAGER, null, new ItemStack(Items.IRON_PICKAXE),
                            Component.literal("Miners"),
                            Component.literal("About 40% of the adult villagers nearby take an iron pickaxe and mine stone.")));
            case 3 -> List.of(item(Items.DIRT_PATH, "Reach", "The infection reaches two thirds of its full reach."));
            case 4 -> List.of(item(Items.DIRT_PATH, "Full reach", "The infection reaches its full reach."));
            default -> List.of();
        };
    }

    private static Upgrade item(Item item, String name, String desc) {
        return new Upgrade(null, null, new ItemStack(item), Component.literal(name), Component.literal(desc));
    }
}
