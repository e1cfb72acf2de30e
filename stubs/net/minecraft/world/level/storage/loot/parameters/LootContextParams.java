// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParams: inputs the mod reads.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.item.ItemStack;

public final class LootContextParams {
    public static final LootContextParam<ItemStack> TOOL = new LootContextParam<>();
}
