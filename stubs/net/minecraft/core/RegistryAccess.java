// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: registries where a key stands for its holder.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry) {
        return Holder.Reference::new;
    }
}
