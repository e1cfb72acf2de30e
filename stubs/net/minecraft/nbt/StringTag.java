// Stand-in for Minecraft's net.minecraft.nbt.StringTag: a saved string.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    /**
     * Accepts null, which the game's refuses.
     */
    private StringTag(String data) { this.data = data; }

    public static StringTag valueOf(String data) { return new StringTag(data); }

    public String getAsString() { return data; }

    @Override public byte getId() { return TAG_STRING; }
}
