// Stand-in for Minecraft's net.minecraft.world.entity.Mob: run by goals and a navigation.
package net.minecraft.world.entity;

import net.minecraft.world.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    protected PathNavigation navigation = new GroundPathNavigation(this, level());

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createMobAttributes() { return AttributeSupplier.builder().add(Attributes.FOLLOW_RANGE, 16); }
    public PathNavigation getNavigation() { return navigation; }
    protected void customServerAiStep() {}
    // Nothing despawns, picks up, drops or is handed items here.
    public void setPersistenceRequired() {}
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    public boolean canPickUpLoot() { return false; }
    public boolean wantsToPickUp(ItemStack stack) { return false; }
    public void setDropChance(EquipmentSlot slot, float chance) {}
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    protected final void serverAiStep() {
        // Only goals and navigation run here, unlike Minecraft, which also runs targeting, sensing
        // and the move, look and jump controls.
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
    }
}
