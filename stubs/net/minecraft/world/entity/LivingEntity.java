// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, effects and held items.
package net.minecraft.world.entity;

import com.mojang.serialization.Dynamic;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = getMaxHealth();
    public float yBodyRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override public void readAdditionalSaveData(CompoundTag tag) {}
    @Override public void addAdditionalSaveData(CompoundTag tag) {}
    protected Brain.Provider<?> brainProvider() { return new Brain.Provider<>(); }
    protected Brain<?> makeBrain(Dynamic<?> dynamic) { return brainProvider().makeBrain(dynamic); }
    /**
     * Only the upper bound is applied, unlike Minecraft, which also clamps health at zero.
     */
    public void setHealth(float health) { this.health = Math.min(health, getMaxHealth()); }
    /**
     * Fixed at 20 here, unlike Minecraft, which reads the max health attribute.
     */
    public float getMaxHealth() { return 20; }
    public void heal(float amount) { setHealth(health + amount); }
    public boolean isBaby() { return false; }
    @Override public boolean isAlive() { return super.isAlive() && health > 0; }
    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    /**
     * The hand is ignored, unlike Minecraft, where the off hand has its own stack.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return getMainHandItem(); }
    protected void serverAiStep() {}

    public boolean addEffect(MobEffectInstance effect) {
        // A new instance replaces one of the same effect, unlike Minecraft, which merges them.
        if (canBeAffected(effect)) effects.put(effect.getEffect(), effect);
        return canBeAffected(effect);
    }

    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        health -= amount;
        if (health <= 0) die(source);
        return true;
    }

    // Gone at once, without the game's death animation.
    public void die(DamageSource source) {
        if (!NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) discard();
    }

    @Override
    public void tick() {
        effects.values().removeIf(e -> !e.tick());
        if (!level().isClientSide) serverAiStep();
        super.tick();
    }
}
