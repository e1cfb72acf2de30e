/*
 * Shows a read-only screen, with the title centred near the top and each given line drawn
 * left-aligned below it, one per row.
 */
package com.example.villagefightsback.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A title over lines of text, as the server sent them; the books read this way.
 */
public class LinesScreen extends Screen {
    private static final int LINE_H = 12;

    private final List<String> lines;

    public LinesScreen(Component title, List<String> lines) {
        super(title);
        this.lines = lines;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 16, 0xFFFFFFFF);
        for (int i = 0; i < lines.size(); i++) {
            // Rows start at y 36 and step by LINE_H, so the third line (index 2) sits at 36 + 2 *
            // 12 = 60; long lines are not wrapped.
            g.drawString(font, lines.get(i), 20, 36 + i * LINE_H, 0xFFE0E0E0);
        }
        super.render(g, mouseX, mouseY, partialTick);
    }
}
