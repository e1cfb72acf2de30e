package com.example.villagefightsback.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** Draws a mob as a 16 px icon in a screen. */
public final class GuiEntityIcons {
    private GuiEntityIcons() {}

    /** @return false when it cannot draw: no client level, or the type is not a living entity */
    public static boolean render(GuiGraphics g, int x, int y, EntityType<?> type, int scale) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return false;
        Entity entity = type.create(mc.level);
        if (!(entity instanceof LivingEntity living)) return false;
        // The "mouse" sits at the icon's centre, so the mob faces the viewer.
        InventoryScreen.renderEntityInInventoryFollowsMouse(g, x, y, x + 16, y + 16, scale, 0.0625F,
                x + 8, y + 8, living);
        return true;
    }
}
