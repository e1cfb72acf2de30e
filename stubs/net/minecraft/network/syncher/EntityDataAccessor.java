// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor: the id of a synced value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
