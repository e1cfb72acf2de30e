/*
 * Shows a read-only panel for one village brain node, built from values passed to the constructor
 * (the client hook fills them from an open-screen packet). init sizes and centres the panel from
 * maxLevel and the optional metal line, then adds one button that cycles the view field through
 * the upgrade table and three logs. render reads leftPos, topPos, panelH and view on every frame,
 * draws either a log or the per-level upgrade icons with a footer, and shows a tooltip for the
 * hovered icon. Nothing is sent back; the game keeps running while it is open.
 */
package com.example.villagefightsback.client;

import com.example.villagefightsback.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class BrainNodeScreen extends Screen {
    private static final int PANEL_W = 252, HEADER_H = 26, METAL_ROW_H = 12, ROW_H = 28, FOOTER_H = 68, ICON = 16, ICON_GAP = 8, ICONS_X = 58, ENTITY_ICON_SCALE = 14;

    /**
     * Snapshot values fixed for the lifetime of the screen; a fresh screen is needed to show new
     * numbers.
     */
    private final int level, maxLevel, emeralds, costNext, villagers, guards, golems, fertilized, organic, reputation;
    private final List<String> reflexLog;
    private final List<String> organicLog;
    private final List<String> reputationLog;
    private final String metalLine;
    private final String progressOverride;
    /**
     * Set in init and read by render, so they follow the window size; init runs again on resize.
     */
    private int leftPos, topPos, panelH;

    /** 0 = upgrades list, 1 = reflex log, 2 = organic log, 3 = reputation log. Toggled by the button; starts on the list each time the screen opens. */
    private int view;

    /** Next tab; the organic log is skipped when organic mass is disabled. */
    private int nextView(int current) {
        // Example: from view 1 the next is 2, but with organic mass off it becomes 3; from 3 it
        // wraps to 0.
        int next = (current + 1) % 4;
        if (next == 2 && !Config.organicMassEnabled()) next = 3;
        return next;
    }

    private static String viewLabel(int v) {
        return v == 0 ? "Upgrades" : v == 1 ? "Reflex log" : v == 2 ? "Organic log" : "Reputation";
    }

    public BrainNodeScreen(int level, int maxLevel, int emeralds, int costNext, int villagers, int guards, int golems, int fertilized, int organic, int reputation, List<String> reflexLog, List<String> organicLog, List<String> reputationLog, String metalLine, String progressOverride) {
        super(Component.literal("Village Brain Node"));
        // Null text is turned into "" so the isEmpty checks in init and render need no null test;
        // the log lists are kept as given and renderLog copes with null.
        this.metalLine = metalLine == null ? "" : metalLine;
        this.progressOverride = progressOverride == null ? "" : progressOverride;
        this.level = level;
        this.maxLevel = maxLevel;
        this.emeralds = emeralds;
        this.costNext = costNext;
        this.villagers = villagers;
        this.guards = guards;
        this.golems = golems;
        this.fertilized = fertilized;
        this.organic = organic;
        this.reputation = reputation;
        this.reflexLog = reflexLog;
        this.organicLog = organicLog;
        this.reputationLog = reputationLog;
    }

    @Override
    protected void init() {
        // Example with maxLevel 5 and a metal line: 26 + 5*28 + 68 + 12 = 246 pixels tall.
        panelH = HEADER_H + maxLevel * ROW_H + FOOTER_H + (metalLine.isEmpty() ? 0 : METAL_ROW_H);
        leftPos = (this.width - PANEL_W) / 2;
        topPos = (this.height - panelH) / 2;
        // The button label names the view a click will switch to, not the current one; because
        // init rebuilds it from the view field, the label stays right after a resize.
        addRenderableWidget(Button.builder(Component.literal(viewLabel(nextView(view))), b -> {
            view = nextView(view);
            b.setMessage(Component.literal(viewLabel(nextView(view))));
        }).bounds(leftPos + PANEL_W - 78, topPos + 4, 72, 16).build());
    }

    /**
     * Left empty so the world behind the panel is not blurred.
     */
    @Override
    protected void renderBlurredBackground(float partialTick) {
        // No blur.
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        // Panel outline + fill
        g.fill(leftPos - 1, topPos - 1, leftPos + PANEL_W + 1, topPos + panelH + 1, 0xFF1A1A1F);
        g.fill(leftPos, topPos, leftPos + PANEL_W, topPos + panelH, 0xFF2A2A33);
        drawBorder(g, leftPos, topPos, PANEL_W, panelH, 0xFF55556A);

        // Header
        Component title = Component.literal("Village Brain Node").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD);
        g.drawString(this.font, title, leftPos + 8, topPos + 8, 0xFFFFFFFF, false);

        // Either the upgrade table or one of the logs, toggled by the button.
        BrainNodeUpgrades.Upgrade hovered = null;
        // Each log view returns early, skipping the footer and tooltip, but still calls
        // super.render so the toggle button is drawn.
        if (view == 1) {
            renderLog(g, "Reflex log (last 10)", reflexLog, "No reflexes yet.");
            super.render(g, mouseX, mouseY, partialTick);
            return;
        }
        if (view == 2) {
            renderLog(g, "Organic log (last 10)", organicLog, "No organic activity yet.");
            super.render(g, mouseX, mouseY, partialTick);
            return;
        }
        if (view == 3) {
            renderLog(g, "Reputation log (last 10)", reputationLog, "The village has no opinion yet.");
            super.render(g, mouseX, mouseY, partialTick);
            return;
        }
        // Upgrade rows
        for (int lvl = 1; lvl <= maxLevel; lvl++) {
            // Example: level 3 starts at topPos + 26 + 2*28 = topPos + 82.
            int rowY = topPos + HEADER_H + (lvl - 1) * ROW_H;
            boolean reached = lvl <= level;
            // Every second row gets a darker stripe.
            if ((lvl & 1) == 0) g.fill(leftPos + 2, rowY, leftPos + PANEL_W - 2, rowY + ROW_H - 2, 0x22000000);
            int textColor = reached ? 0xFFFFE060 : 0xFF707070;

            // An offset of (28 - 8) / 2 = 10 places the label near the middle of the row.
            g.drawString(this.font, "Lvl " + lvl, leftPos + 8, rowY + (ROW_H - 8) / 2, textColor, false);

            List<BrainNodeUpgrades.Upgrade> ups = BrainNodeUpgrades.forLevel(lvl);
            if (ups.isEmpty()) {
                Component none = Component.literal("(no upgrades defined yet)").withStyle(ChatFormatting.DARK_GRAY);
                g.drawString(this.font, none, leftPos + ICONS_X, rowY + (ROW_H - 8) / 2, 0xFF555555, false);
                continue;
            }

            int iconY = rowY + (ROW_H - ICON) / 2;
            for (int i = 0; i < ups.size(); i++) {
                BrainNodeUpgrades.Upgrade u = ups.get(i);
                // Icons sit 24 pixels apart; the third icon (i = 2) starts at leftPos + 58 + 48.
                int ix = leftPos + ICONS_X + i * (ICON + ICON_GAP);
                // Mob upgrades render as an entity;
                // items/overlays keep their icon or custom texture.
                boolean drawnEntity = u.entity() != null
                        && GuiEntityIcons.render(g, ix, iconY, u.entity(), ENTITY_ICON_SCALE);
                // Falls back to a custom texture or the item icon when the upgrade has no entity
                // or the entity could not be drawn; the texture is drawn as one whole 16x16 image.
                if (!drawnEntity) {
                    if (u.texture() != null) {
                        g.blit(u.texture(), ix, iconY, 0, 0, ICON, ICON, ICON, ICON);
                    } else {
                        g.renderItem(u.icon(), ix, iconY);
                    }
                }
                // A mostly opaque dark fill (alpha 0xB0) dims upgrades above the current level.
                if (!reached) {
                    // Darken icons of levels not yet reached.
                    g.fill(ix, iconY, ix + ICON, iconY + ICON, 0xB0101010);
                }
                // Half-open bounds, so two adjacent icons never both count as hovered.
                if (mouseX >= ix && mouseX < ix + ICON && mouseY >= iconY && mouseY < iconY + ICON) {
                    hovered = u;
                }
            }
        }

        // Footer block: progress, stats, hint
        int footerY = topPos + HEADER_H + maxLevel * ROW_H + 8;
        Component progress;
        // Negative costNext means max level; it is tested first, so a progress override is never
        // shown at max level.
        if (costNext < 0) {
            progress = Component.literal("Max level reached  -  " + emeralds + " emeralds stored").withStyle(ChatFormatting.AQUA);
        } else if (!progressOverride.isEmpty()) {
            progress = Component.literal(progressOverride);
        } else {
            // Example: 12 emeralds, cost 20, level 2 reads "12 / 20 emeralds to level 3".
            progress = Component.literal(emeralds + " / " + costNext + " emeralds to level " + (level + 1)).withStyle(ChatFormatting.GREEN);
        }
        g.drawString(this.font, progress, leftPos + 8, footerY, 0xFFFFFFFF, false);

        int extraHeight = 0;
        if (!metalLine.isEmpty()) {
            g.drawString(this.font, Component.literal(metalLine), leftPos + 8, footerY + 12, 0xFFFFFFFF, false);
            extraHeight += METAL_ROW_H;
        }
        // Shifts the rest of the footer down by the same 12 pixels that init added to panelH for
        // the metal line.
        footerY += extraHeight;

        // Status line: organic mass on the left (hidden when the feature is off),
        // reputation right-aligned.
        boolean organicShown = Config.organicMassEnabled();
        if (organicShown) {
            g.drawString(this.font,
                    Component.literal(organic + " organic mass").withStyle(ChatFormatting.DARK_GREEN),
                    leftPos + 8, footerY + 12, 0xFFFFFFFF, false);
        }
        String repText = "Reputation: " + reputation;
        // Right-aligned by measuring the text: its right edge sits 8 pixels inside the panel.
        g.drawString(this.font,
                Component.literal(repText).withStyle(ChatFormatting.GOLD),
                leftPos + PANEL_W - 8 - this.font.width(repText), footerY + 12, 0xFFFFFFFF, false);

        int statY = 12;
        Component stats = Component.literal("Villagers: ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(String.valueOf(villagers)).withStyle(ChatFormatting.WHITE))
                .append(Component.literal("   Guards: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(guards)).withStyle(ChatFormatting.WHITE))
                .append(Component.literal("   Golems: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(golems)).withStyle(ChatFormatting.WHITE));
        g.drawString(this.font, stats, leftPos + 8, footerY + 12 + statY, 0xFFFFFFFF, false);
        g.drawString(this.font, Component.literal(fertilized + " blocks fertilized").withStyle(ChatFormatting.DARK_GREEN),
                leftPos + 8, footerY + 24 + statY, 0xFFFFFFFF, false);

        float hintScale = 0.72f;
        Component hint = Component.literal("Feed the brain node with emeralds to get Hero of the Village and be allowed to open village chests!").withStyle(ChatFormatting.GRAY);
        // The pose is scaled down, so the wrap width is divided by the scale: 236 / 0.72 gives 327
        // scaled units, which is 236 screen pixels.
        int wrapW = (int) ((PANEL_W - 16) / hintScale);
        int line = footerY + 12 + statY + 28;
        g.pose().pushPose();
        g.pose().scale(hintScale, hintScale, 1f);
        for (FormattedCharSequence seq : this.font.split(hint, wrapW)) {
            // Coordinates are divided by the scale to undo the pose scaling; line itself advances
            // in screen pixels, 8 per wrapped line.
            g.drawString(this.font, seq, (int) ((leftPos + 8) / hintScale), (int) (line / hintScale), 0xFFBBBBBB, false);
            line += 8;
        }
        // Popping restores full scale before the widgets and tooltip are drawn.
        g.pose().popPose();

        // Widgets are drawn after the panel so the button sits on top, and the tooltip after them
        // so it covers both.
        super.render(g, mouseX, mouseY, partialTick);

        // Tooltip on top of widgets if cursor is over an icon
        if (hovered != null) {
            List<Component> tip = new ArrayList<>();
            tip.add(hovered.name());
            tip.add(hovered.desc());
            g.renderComponentTooltip(this.font, tip, mouseX, mouseY);
        }
    }

    private void renderLog(GuiGraphics g, String header, List<String> lines, String empty) {
        g.drawString(this.font, Component.literal(header).withStyle(ChatFormatting.AQUA),
                leftPos + 8, topPos + HEADER_H, 0xFFFFFFFF, false);
        int y = topPos + HEADER_H + 14;
        if (lines == null || lines.isEmpty()) {
            g.drawString(this.font, Component.literal(empty).withStyle(ChatFormatting.DARK_GRAY),
                    leftPos + 8, y, 0xFF555555, false);
            return;
        }
        int wrapW = PANEL_W - 16;
        // Walks the list backwards, so its last entry is drawn at the top; every wrapped line
        // moves down 10 pixels.
        for (int i = lines.size() - 1; i >= 0; i--) {
            Component c = Component.literal(lines.get(i)).withStyle(ChatFormatting.GRAY);
            for (FormattedCharSequence seq : this.font.split(c, wrapW)) {
                g.drawString(this.font, seq, leftPos + 8, y, 0xFFFFFFFF, false);
                y += 10;
            }
        }
    }

    /**
     * Four 1-pixel strips drawn inside the given rectangle, so the border overlaps the outermost
     * fill pixels.
     */
    private static void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color);
        g.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean isPauseScreen() {
        // The game is not paused while the panel is open.
        return false;
    }
}
