// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.InventoryScreen: draws an entity in a box, recorded by name.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2,
            int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        guiGraphics.drawn().add("entity " + entity.getName().getString() + " at " + guiGraphics.pose().onScreen(x1, y1));
    }
}
