package com.example.villagefightsback;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/** Enchantments are data-driven since 1.21, so they are looked up in the world's registries. */
public final class ModEnchantments {
    private ModEnchantments() {}

    /** The holder of the enchantment {@code key} in {@code access}. */
    public static Holder<Enchantment> holder(RegistryAccess access, ResourceKey<Enchantment> key) {
        return access.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }
}
