// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage: saved data by name; its "disk" is a tag.
package net.minecraft.world.level.storage;

import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final HolderLookup.Provider registries;
    private CompoundTag disk = new CompoundTag();

    public DimensionDataStorage(HolderLookup.Provider registries) { this.registries = registries; }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) cache.put(name, data = factory.constructor().get());
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        if (!cache.containsKey(name) && disk.contains(name)) cache.put(name, factory.deserializer().apply(disk.getCompound(name), registries));
        return (T) cache.get(name);
    }

    /** Stand-in: saves the dirty data under their names, as the game writes its files; answers all saved. */
    public CompoundTag saveAll() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) disk.put(name, data.save(new CompoundTag(), registries));
            data.setDirty(false);
        });
        return disk;
    }

    /** Stand-in: forgets the data held and reads it from {@code saved} when asked, as after a restart. */
    public void loadAll(CompoundTag saved) {
        cache.clear();
        disk = saved;
    }
}
