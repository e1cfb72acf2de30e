// Stand-in for Minecraft's net.minecraft.ChatFormatting: chat colours and styles, with their § codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN('2'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'),
    WHITE('f'), BOLD('l');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    @Override public String toString() { return "§" + code; }
}
