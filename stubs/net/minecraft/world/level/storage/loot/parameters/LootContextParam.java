// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParam: a loot input.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
}
