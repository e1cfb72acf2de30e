// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: an open menu.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
