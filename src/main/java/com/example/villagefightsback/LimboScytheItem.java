package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * The Limbo's memory of the dead: every villager that dies is remembered, per dimension, with
 * where it died and its saved data, until a Village Spirit raises it at a memorial near that spot.
 *
 * <p>The memory is kept in memory only, so the dead of an earlier run are not raised.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class LimboScytheItem {
    private LimboScytheItem() {}

    /** A memorial raises the villagers that died within this many blocks of it. */
    private static final int RAISE_RADIUS = 16;

    private record Dead(BlockPos pos, CompoundTag tag) {}

    private static final Map<ResourceKey<Level>, List<Dead>> DEAD = new HashMap<>();

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Villager villager) || !(villager.level() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag tag = new CompoundTag();
        villager.saveWithoutId(tag);
        // The raised villager takes a fresh UUID: the corpse may still hold the old one.
        tag.remove("UUID");
        DEAD.computeIfAbsent(level.dimension(), k -> new ArrayList<>())
                .add(new Dead(villager.blockPosition(), tag));
    }

    /** The dead stay in their world: the next one opened in this game must not raise them. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        DEAD.clear();
    }

    /**
     * Brings back, standing on the memorial, every remembered villager that died within
     * RAISE_RADIUS of it, and forgets them.
     *
     * @return whether any came back
     */
    public static boolean raiseFromMemorial(ServerLevel level, BlockPos memorial) {
        List<Dead> dead = DEAD.get(level.dimension());
        if (dead == null) {
            return false;
        }
        int raised = 0;
        for (Iterator<Dead> it = dead.iterator(); it.hasNext(); ) {
            Dead d = it.next();
            if (!d.pos().closerThan(memorial, RAISE_RADIUS)) {
                continue;
            }
            it.remove();
            Villager villager = EntityType.VILLAGER.create(level);
            if (villager == null) {
                continue;
            }
            villager.load(d.tag());
            // The tag was saved as it died, with no health left.
            villager.setHealth(villager.getMaxHealth());
            villager.moveTo(memorial.getX() + 0.5, memorial.getY() + 1, memorial.getZ() + 0.5);
            level.addFreshEntity(villager);
            raised++;
        }
        if (raised > 0) {
            TheVillageFightsBack.LOGGER.info("[The Village Fights Back] {} villager(s) raised at the memorial at {}.",
                    raised, memorial);
        }
        return raised > 0;
    }
}
