package com.example.villagefightsback.client;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shared look of the world-setup screens: key art behind, the mod's title as a logo on top, and
 * text scaled about its centre.
 */
public abstract class ModeArtScreen extends Screen {
    private static final int LOGO_TOP = 20;
    private static final float LOGO_SCALE = 2.5f;
    private static final int BUTTON_H = 20;
    private static final int BUTTON_GAP = 8;

    protected ModeArtScreen(Component title) {
        super(title);
    }

    /** The key art is the background, so the default darkened one is not drawn over it. */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    /** Key art: a plain dark green fill over the window. */
    protected void renderKeyArt(GuiGraphics g) {
        g.fill(0, 0, width, height, 0xFF10241A);
    }

    protected void renderLogo(GuiGraphics g) {
        drawScaled(g, title, width / 2, LOGO_TOP, LOGO_SCALE, 0xFF55FF55);
    }

    /** First free y below the logo. */
    protected int logoBottom() {
        return LOGO_TOP + Math.round(font.lineHeight * LOGO_SCALE);
    }

    /** Draws {@code text} centred on {@code centreX}, its top at {@code y}, {@code scale} times larger. */
    protected void drawScaled(GuiGraphics g, Component text, int centreX, int y, float scale, int colour) {
        g.pose().pushPose();
        g.pose().scale(scale, scale, 1f);
        // Positions are divided by the scale because the pose scales them back up.
        g.drawString(font, text, Math.round(centreX / scale - font.width(text) / 2f), Math.round(y / scale), colour, true);
        g.pose().popPose();
    }

    /** One button a choice, stacked below the question drawn at {@code questionY}. */
    protected <T> void addChoices(int questionY, T[] choices, Function<T, String> label, Consumer<T> choose) {
        int y = questionY + 26;
        int buttonW = Math.min(360, width - 40);
        for (T choice : choices) {
            addRenderableWidget(Button.builder(Component.literal(label.apply(choice)), b -> choose.accept(choice))
                    .bounds((width - buttonW) / 2, y, buttonW, BUTTON_H).build());
            y += BUTTON_H + BUTTON_GAP;
        }
    }
}
