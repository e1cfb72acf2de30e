// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client's player, level, open screen and font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Client and server share this process, so the client's player is the server's player object. */
    public Player player;
    public Level level;
    public Screen screen;
    public final Font font = new Font();

    public static Minecraft getInstance() { return INSTANCE; }

    /** Opens the screen (null closes it), laid out for the stand-in's fixed 480x270 window. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 480, 270);
    }

    public void tick() { NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()); }
}
