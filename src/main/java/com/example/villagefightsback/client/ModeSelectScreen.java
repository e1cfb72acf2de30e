package com.example.villagefightsback.client;

import com.example.villagefightsback.WorldMode;
import com.example.villagefightsback.network.ChooseModePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * First world-setup screen: one button a {@link WorldMode}. On choose it sends
 * {@link ChooseModePacket} and opens {@link ExperienceSelectScreen}.
 */
public class ModeSelectScreen extends ModeArtScreen {
    private static final int BUTTON_H = 20;
    private static final int BUTTON_GAP = 8;
    private int questionY;

    public ModeSelectScreen() {
        super(Component.literal("The Village Fights Back"));
    }

    @Override
    protected void init() {
        questionY = logoBottom() + 12;
        int y = questionY + 26;
        int buttonW = Math.min(360, width - 40);
        for (WorldMode mode : WorldMode.values()) {
            addRenderableWidget(Button.builder(Component.literal(mode.label()), b -> choose(mode))
                    .bounds((width - buttonW) / 2, y, buttonW, BUTTON_H).build());
            y += BUTTON_H + BUTTON_GAP;
        }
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
