// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredItem: a mod's item entry.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> {
    protected DeferredItem(ResourceLocation id, Supplier<? extends T> factory) { super(id, factory); }
}
