// Stand-in for Minecraft's net.minecraft.world.CompoundContainer: two containers read as one, the first's slots first.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public class CompoundContainer implements Container {
    private final Container first, second;

    public CompoundContainer(Container first, Container second) {
        this.first = first;
        this.second = second;
    }

    @Override public int getContainerSize() { return first.getContainerSize() + second.getContainerSize(); }
    @Override public ItemStack getItem(int slot) { return slot < first.getContainerSize() ? first.getItem(slot) : second.getItem(slot - first.getContainerSize()); }
}
