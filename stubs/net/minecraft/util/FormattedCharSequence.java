// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence: one wrapped line of text.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Stand-in: the plain text (the game feeds styled characters to a sink). */
    String text();
}
