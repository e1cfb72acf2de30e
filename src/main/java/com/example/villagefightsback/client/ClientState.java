package com.example.villagefightsback.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * What the server has told this client, kept until it says otherwise: the Reversed Gravity of the
 * player's dimension, and the timed states (bell hint, emerald tint, screen shake, Limbo cooldown),
 * each counted down by one every client tick.
 *
 * <p>Also the client-only call targets of the payloads, so that no Minecraft.getInstance() lookup
 * hangs off the common payload records.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientState {
    private ClientState() {}

    public static boolean reversedGravity;
    public static int spawnHintTicks;
    public static int emeraldTintTicks;
    public static int screenShakeTicks;
    public static int limboCooldownTicks;

    private static final Component HINT = Component.literal("§eNo village nearby: place your bell to start one.");

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        spawnHintTicks = Math.max(0, spawnHintTicks - 1);
        emeraldTintTicks = Math.max(0, emeraldTintTicks - 1);
        screenShakeTicks = Math.max(0, screenShakeTicks - 1);
        limboCooldownTicks = Math.max(0, limboCooldownTicks - 1);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        GuiGraphics g = event.getGuiGraphics();
        if (emeraldTintTicks > 0) {
            g.fill(0, 0, g.guiWidth(), g.guiHeight(), 0x3300C060);
        }
        if (spawnHintTicks > 0) {
            g.drawCenteredString(Minecraft.getInstance().font, HINT, g.guiWidth() / 2, g.guiHeight() / 4, 0xFFFFFFFF);
        }
    }

    /** Opens the mode-select screen, the first of the world setup. */
    public static void openModeSelect() {
        Minecraft.getInstance().setScreen(new ModeSelectScreen());
    }

    /** Opens a screen showing {@code title} over {@code lines}. */
    public static void open(Component title, List<String> lines) {
        Minecraft.getInstance().setScreen(new LinesScreen(title, lines));
    }

    /** Shows {@code text} on the client player's action bar. */
    public static void tell(String text) {
        Minecraft.getInstance().player.displayClientMessage(Component.literal(text), true);
    }
}
