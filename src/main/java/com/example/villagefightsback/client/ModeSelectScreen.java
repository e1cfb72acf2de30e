/*
 * First world-setup screen: it draws the key art, the logo and a question scaled 1.5 times, with
 * one stacked button per WorldMode beneath the question. Choosing a mode sends it to the server
 * and goes straight on to the experience screen without waiting for a reply, even though the
 * server may ignore the choice.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.WorldMode;
import com.example.villagefightsback.network.ChooseModePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * First world-setup screen: one button a {@link WorldMode}. On choose it sends
 * {@link ChooseModePacket} and opens {@link ExperienceSelectScreen}.
 */
public class ModeSelectScreen extends ModeArtScreen {
    private int questionY;

    public ModeSelectScreen() {
        super(Component.literal("The Village Fights Back"));
    }

    @Override
    protected void init() {
        // Set in init so that render draws the question at the same y the buttons were laid out
        // from, 12 px below the logo.
        questionY = logoBottom() + 12;
        addChoices(questionY, WorldMode.values(), WorldMode::label, this::choose);
    }

    private void choose(WorldMode mode) {
        PacketDistributor.sendToServer(new ChooseModePacket(mode));
        minecraft.setScreen(new ExperienceSelectScreen());
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        renderKeyArt(g);
        renderLogo(g);
        drawScaled(g, Component.literal("How should the villages fight back?"), width / 2, questionY, 1.5f, 0xFFFFFFFF);
        super.render(g, mx, my, pt);
    }
}
