package com.example.villagefightsback;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's effects: Enemy of the Village, the mark of a player the villages treat as hostile.
 */
public final class ModEffects {
    private ModEffects() {}

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, TheVillageFightsBack.MODID);

    // MobEffect's constructor is protected, hence the empty subclass.
    public static final DeferredHolder<MobEffect, MobEffect> ENEMY_OF_THE_VILLAGE =
            MOB_EFFECTS.register("enemy_of_the_village", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x7A1F1F) {});
}
