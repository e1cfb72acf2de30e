package com.example.villagefightsback;

import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.npc.Villager;

/** Village behaviour shared by the mod's villager roles. */
public final class VillageEvents {
    private VillageEvents() {}

    /** Lets the villager's paths run through doors, so a miner can leave a house to reach its stone. */
    public static void enableDoorOpening(Villager villager) {
        if (villager.getNavigation() instanceof GroundPathNavigation nav) nav.setCanOpenDoors(true);
    }
}
