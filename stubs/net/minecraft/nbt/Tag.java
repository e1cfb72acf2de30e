// Stand-in for Minecraft's net.minecraft.nbt.Tag: a saved-data node and its type id.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_STRING = 8, TAG_COMPOUND = 10;

    byte getId();
}
