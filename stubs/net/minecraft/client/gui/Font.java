// Stand-in for Minecraft's net.minecraft.client.gui.Font: measures 6 px a character and wraps text by width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** Breaks at the last space that fits, dropping it, or mid-word when a word alone is too wide. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int fit = Math.max(1, maxWidth / 6);
        String rest = text.getString();
        while (rest.length() > fit) {
            int cut = rest.lastIndexOf(' ', fit);
            String line = rest.substring(0, cut > 0 ? cut : fit);
            lines.add(() -> line);
            rest = rest.substring(cut > 0 ? cut + 1 : fit);
        }
        String last = rest;
        lines.add(() -> last);
        return lines;
    }
}
