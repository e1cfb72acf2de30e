// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.PlayerContainerEvent: a player closing a container menu.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class PlayerContainerEvent extends PlayerEvent {
    protected PlayerContainerEvent(Player player) { super(player); }

    public static class Close extends PlayerContainerEvent {
        /**
         * The menu is dropped; NeoForge's event keeps it.
         */
        public Close(Player player, AbstractContainerMenu container) { super(player); }
    }
}
