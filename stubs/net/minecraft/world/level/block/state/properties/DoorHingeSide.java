// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DoorHingeSide: a door's hinge side.
package net.minecraft.world.level.block.state.properties;

public enum DoorHingeSide { LEFT, RIGHT }
