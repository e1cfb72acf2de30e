package com.example.villagefightsback.infection;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The miner role of a villager, kept in its persistent data so it survives saving. */
public final class MinerRole {
    private static final String KEY = "thevillagefightsback_miner";

    private MinerRole() {}

    public static boolean isMiner(Villager v) {
        return v.getPersistentData().getBoolean(KEY);
    }

    public static void promote(Villager v) {
        v.getPersistentData().putBoolean(KEY, true);
    }

    /** Ends the role and takes back the miner's pickaxe, so the villager may be drafted again. */
    public static void demote(Villager v) {
        v.getPersistentData().remove(KEY);
        if (v.getMainHandItem().is(Items.IRON_PICKAXE)) v.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
    }

    /** Only an empty-handed villager is drafted: one holding a weapon stands guard. */
    public static boolean eligible(Villager v) {
        return v.getMainHandItem().isEmpty();
    }
}
