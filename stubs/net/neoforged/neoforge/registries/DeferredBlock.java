// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredBlock: a mod's block entry.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Unlike NeoForge's, this stub does not implement ItemLike.
 */
public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> {
    protected DeferredBlock(ResourceLocation id, Supplier<? extends T> factory) { super(id, factory); }
}
