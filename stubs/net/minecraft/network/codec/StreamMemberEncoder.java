// Stand-in for Minecraft's net.minecraft.network.codec.StreamMemberEncoder: a value's own write method.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
