// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredRegister: a mod's entries of one registry, made and registered on RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

/**
 * Keeps a mod's entries in order; on each RegisterEvent it makes every value and registers it if a
 * registry is kept.
 */
public class DeferredRegister<T> {
    /** Null for the registries the stand-in does not keep (entity types, effects). */
    private final Registry<T> registry;
    private final String namespace;
    private final List<DeferredHolder<T, ?>> entries = new ArrayList<>();

    protected DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        // Ignores the key, so these entries are made but never registered, unlike NeoForge.
        return new DeferredRegister<>(null, namespace);
    }

    public static Blocks createBlocks(String modid) { return new Blocks(modid); }

    public static Items createItems(String modid) { return new Items(modid); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
        DeferredHolder<T, I> holder = createHolder(ResourceLocation.fromNamespaceAndPath(namespace, name), sup);
        // A repeated name is simply added again, where NeoForge throws.
        entries.add(holder);
        return holder;
    }

    protected <I extends T> DeferredHolder<T, I> createHolder(ResourceLocation id, Supplier<? extends I> sup) {
        return new DeferredHolder<>(id, sup);
    }

    public void register(IEventBus bus) {
        // Runs on every RegisterEvent, where NeoForge acts only on the event for its own registry.
        bus.addListener(RegisterEvent.class, event -> entries.forEach(holder -> {
            T value = holder.get();
            if (registry != null) Registry.register(registry, holder.getId(), value);
        }));
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String namespace) { super(BuiltInRegistries.BLOCK, namespace); }

        @Override
        @SuppressWarnings("unchecked")
        public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> sup) {
            return (DeferredBlock<B>) super.register(name, sup);
        }

        @Override
        protected <B extends Block> DeferredHolder<Block, B> createHolder(ResourceLocation id, Supplier<? extends B> sup) {
            return new DeferredBlock<>(id, sup);
        }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) { super(BuiltInRegistries.ITEM, namespace); }

        @Override
        @SuppressWarnings("unchecked")
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> sup) {
            return (DeferredItem<I>) super.register(name, sup);
        }

        @Override
        protected <I extends Item> DeferredHolder<Item, I> createHolder(ResourceLocation id, Supplier<? extends I> sup) {
            return new DeferredItem<>(id, sup);
        }

        public DeferredItem<Item> registerSimpleItem(String name) {
            return register(name, () -> new Item(new Item.Properties()));
        }

        /** Named after its block. */
        public DeferredItem<BlockItem> registerSimpleBlockItem(Holder<Block> block) {
            return register(((DeferredHolder<?, ?>) block).getId().getPath(),
                    () -> new BlockItem(block.value(), new Item.Properties()));
        }
    }
}
