/*
 * The last world-setup screen: key art, logo, a heading and one button per Difficulty. A button
 * sends that difficulty's id to the server and closes the screen.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.Difficulty;
import com.example.villagefightsback.network.ChooseDifficultyPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Last world-setup screen: one button a {@link Difficulty}. On choose it sends
 * {@link ChooseDifficultyPacket}, which ends the setup, and closes.
 */
public class DifficultySelectScreen extends ModeArtScreen {
    private int questionY;

    public DifficultySelectScreen() {
        super(Component.literal("The Village Fights Back"));
    }

    @Override
    protected void init() {
        // Recomputed in init, which runs again on each resize, so the heading and the buttons both
        // follow the logo's current bottom.
        questionY = logoBottom() + 12;
        addChoices(questionY, Difficulty.values(), Difficulty::label, this::choose);
    }

    private void choose(Difficulty difficulty) {
        PacketDistributor.sendToServer(new ChooseDifficultyPacket(difficulty.id()));
        onClose();
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        renderKeyArt(g);
        renderLogo(g);
        drawScaled(g, Component.literal("Choose a difficulty"), width / 2, questionY, 1.5f, 0xFFFFFFFF);
        // The buttons are drawn last, so they stay on top of the art and the heading.
        super.render(g, mx, my, pt);
    }
}
