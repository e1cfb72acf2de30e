// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: an account, inventory and abilities.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    // Without container menus the player's own is always open.
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu() {};

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public UUID getUUID() { return gameProfile.id(); }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void displayClientMessage(Component message, boolean actionBar) {}
    /**
     * Every slot gives the selected stack, unlike Minecraft, where armor and off-hand slots hold
     * their own stacks.
     */
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getSelected(); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(inventory.selected, stack); }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        // An empty stack still yields an item entity, unlike Minecraft, which returns null, and no
        // pickup delay is set.
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack.copy());
        stack.setCount(0);
        level().addFreshEntity(item);
        return item;
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
