// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment: known only by its holder here.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
