// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.ChestType: a lone chest or a double chest's half.
package net.minecraft.world.level.block.state.properties;

public enum ChestType { SINGLE, LEFT, RIGHT }
