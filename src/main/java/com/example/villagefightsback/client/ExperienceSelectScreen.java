/*
 * Asks how involved the player wants to be and offers creative and survival answers as two stacked
 * buttons below the logo. A click sends the choice to the server in a ChooseExperiencePacket and
 * replaces this screen with DifficultySelectScreen. init derives the button layout from logoBottom
 * and the wider label, and render draws key art, logo and question before the buttons.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.network.ChooseExperiencePacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * "How involved do you want to be?" screen. On choose it sends
 * {@link ChooseExperiencePacket} and opens {@link DifficultySelectScreen}.
 */
public class ExperienceSelectScreen extends ModeArtScreen {
    private static final int BUTTON_H = 20;
    private static final int BUTTON_GAP = 8;
    private static final int BUTTON_PADDING = 20;
    private static final int BUTTON_MARGIN = 20;
    /**
     * Blocks a second packet if a button is clicked again before the screen switch takes effect.
     */
    private boolean answered;
    private int questionY;

    private static final Component CREATIVE = Component.literal("Creative experience").withStyle(ChatFormatting.GREEN)
            .append(Component.literal(": you just wanna watch").withStyle(ChatFormatting.WHITE));
    private static final Component SURVIVAL = Component.literal("Survival experience").withStyle(ChatFormatting.GOLD)
            .append(Component.literal(": you want to actively be involved").withStyle(ChatFormatting.WHITE));

    public ExperienceSelectScreen() {
        super(Component.literal("The Village Fights Back"));
    }

    @Override
    protected void init() {
        // The question sits 12 pixels below the logo and the buttons 26 below the question, so
        // everything moves with the logo.
        questionY = logoBottom() + 12;
        int buttonsY = questionY + 26;
        int w = Math.max(font.width(CREATIVE), font.width(SURVIVAL));
        // Sized to the wider label plus 20 pixels, but capped at the screen width minus 40 so both
        // buttons stay on narrow windows.
        int buttonW = Math.min(w + BUTTON_PADDING, width - BUTTON_MARGIN * 2);
        int x = (width - buttonW) / 2;
        addRenderableWidget(Button.builder(CREATIVE, b -> choose(false))
                .bounds(x, buttonsY, buttonW, BUTTON_H).build());
        addRenderableWidget(Button.builder(SURVIVAL, b -> choose(true))
                .bounds(x, buttonsY + BUTTON_H + BUTTON_GAP, buttonW, BUTTON_H).build());
    }

    private void choose(boolean survival) {
        if (answered) return;
        answered = true;
        PacketDistributor.sendToServer(new ChooseExperiencePacket(survival));
        minecraft.setScreen(new DifficultySelectScreen());
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // Background art and logo go first so the question and the buttons drawn by super.render
        // appear over them.
        renderKeyArt(g);
        renderLogo(g);
        drawScaled(g, Component.literal("How involved do you want to be?").withStyle(ChatFormatting.WHITE),
                width / 2, questionY, 1.5f, 0xFFFFFFFF);
        super.render(g, mx, my, pt);
    }
}
