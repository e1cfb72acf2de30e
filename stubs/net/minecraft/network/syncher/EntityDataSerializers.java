// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers: the synced value types used.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() { };
}
