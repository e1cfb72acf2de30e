// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: records each draw as a line of text.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Draws nothing; each call only appends a line through record.
 */
public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    /** Stand-in: what was drawn so far, one line per draw in order, e.g. "text Lvl 1 at 122,62". */
    public List<String> drawn() { return drawn; }

    private void record(String what, int x, int y) { drawn.add(what + " at " + pose.onScreen(x, y)); }

    public PoseStack pose() { return pose; }

    // The stand-in's fixed window.
    public int guiWidth() { return 480; }
    public int guiHeight() { return 270; }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        record("fill " + (maxX - minX) + "x" + (maxY - minY) + " #" + Integer.toHexString(color), minX, minY);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // Colour and shadow are ignored.
        record("text " + text, x, y);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.text(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /**
     * The UV and size arguments, which the game uses to cut and scale the image, are ignored.
     */
    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height,
            int textureWidth, int textureHeight) {
        record("image " + atlasLocation, x, y);
    }

    public void renderItem(ItemStack stack, int x, int y) { record("item " + stack, x, y); }

    public void renderComponentTooltip(Font font, List<Component> tooltipLines, int mouseX, int mouseY) {
        for (Component line : tooltipLines) record("tooltip " + line.getString(), mouseX, mouseY);
    }
}
