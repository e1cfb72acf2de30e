// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder: a mod's registry entry, made on its first use.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id;
    private final Supplier<? extends T> factory;
    private T value;

    protected DeferredHolder(ResourceLocation id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    /** Made on first use rather than in registry order, so an item may ask for its block at any time. */
    @Override
    public T get() {
        if (value == null) value = factory.get();
        return value;
    }

    @Override public R value() { return get(); }

    public ResourceLocation getId() { return id; }
}
