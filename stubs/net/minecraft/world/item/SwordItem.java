// Stand-in for Minecraft's net.minecraft.world.item.SwordItem: a sword.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Item.Properties properties) { super(properties); }
}
