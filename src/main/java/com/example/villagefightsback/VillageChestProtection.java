package com.example.villagefightsback;

import com.example.villagefightsback.infection.StructureZones;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Heroes of the Village may take from village chests and barrels freely.
 * Anyone else who takes from them loses reputation and is announced to the server.
 * A player placing a chest on village property gets a thank-you.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class VillageChestProtection {
    private VillageChestProtection() {
    }

    /**
     * 200 ticks is 10 seconds at 20 ticks per second between warnings to the same player.
     */
    private static final int WARN_COOLDOWN_TICKS = 200;
    /**
     * Keyed by player UUID, one entry per player.
     */
    private static final Map<UUID, Long> lastWarn = new HashMap<>();
    /** Container fill level at open: a close with fewer items == stuff removed. */
    private record Snapshot(BlockPos pos, int itemCount) {}
    /**
     * One snapshot per player, so a new right-click replaces any earlier one.
     */
    private static final Map<UUID, Snapshot> openSnapshots = new HashMap<>();

    @SubscribeEvent
    public static void onChestPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        // The block entity is looked up at the placed position, so only a chest or barrel
        // qualifies.
        if (!isChestOrBarrel(level.getBlockEntity(pos))) return;
        if (!isVillageProperty(level, pos)) return;
        player.displayClientMessage(Component.literal("Thanks! This chest now belongs to the village."), false);
    }

    @SubscribeEvent
    public static void onChestRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        BlockEntity be = level.getBlockEntity(pos);
        if (!isChestOrBarrel(be)) return;
        // Only chests and barrels on village property are protected.
        if (!isVillageProperty(level, pos)) return;
        // Heroes of the Village may take freely.
        if (hasHero(player)) return;
        // Others may still open the container: warn now and detect withdrawals when
        // it closes, by comparing item counts.
        long now = level.getGameTime();
        Long last = lastWarn.get(player.getUUID());
        if (last == null || now - last >= WARN_COOLDOWN_TICKS) {
            lastWarn.put(player.getUUID(), now);
            player.displayClientMessage(
                    Component.literal("You don't have the right to take objects from here: you are not a hero of the village. Feed the brain with emeralds to be temporary allowed to.").withStyle(ChatFormatting.YELLOW),
                    false);
        }
        // The count is taken at right-click, before the container opens, and the close handler
        // compares against it.
        openSnapshots.put(player.getUUID(), new Snapshot(pos.immutable(), itemCount(containerAt(level, pos, be))));
    }

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Removed first, so the next close of any container consumes the snapshot even when a
        // check below returns early.
        Snapshot snap = openSnapshots.remove(player.getUUID());
        if (snap == null) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        // A player who became a hero while the container was open is not charged.
        if (hasHero(player)) return;
        BlockEntity be = level.getBlockEntity(snap.pos());
        if (!isChestOrBarrel(be)) return;
        // Net item change. Taking 5 and putting 5 back gives 0, while going from 64 planks to 32
        // gives 32 and costs 320 reputation.
        int taken = snap.itemCount() - itemCount(containerAt(level, snap.pos(), be));
        if (taken > 0) {
            // Lose 10 reputation per item taken.
            ReputationData.get(level.getServer()).add(player, -10 * taken, "stole " + taken + " stack");
            // Announce the theft to every player.
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.literal(player.getName().getString() + " is stealing from the village!").withStyle(ChatFormatting.RED), false);
        }
    }

    /** True if the block at {@code pos} is a chest or barrel on village property. */
    public static boolean isProtectedContainer(ServerLevel level, BlockPos pos) {
        return isChestOrBarrel(level.getBlockEntity(pos)) && isVillageProperty(level, pos);
    }

    private static boolean isChestOrBarrel(BlockEntity be) {
        return be instanceof ChestBlockEntity || be instanceof BarrelBlockEntity;
    }

    /**
     * Both halves of a double chest, so moving items from one half to the other takes nothing. The
     * cast holds because chest and barrel block entities are containers.
     */
    private static Container containerAt(ServerLevel level, BlockPos pos, BlockEntity be) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof ChestBlock chest
                ? ChestBlock.getContainer(chest, state, level, pos, true)
                : (Container) be;
    }

    /** Sum of stack counts, so withdrawing items always registers as a drop even
     *  when the stack stays occupied (e.g. 64 planks -> 32). */
    private static int itemCount(Container container) {
        int total = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) total += stack.getCount();
        }
        return total;
    }

    /**
     * Village property = within 30 blocks of a Village Brain Node in the same
     * dimension, or inside a structure zone.
     */
    public static boolean isVillageProperty(ServerLevel level, BlockPos pos) {
        return withinBrainNodeRange(level, pos)
                || StructureZones.get(level).contains(pos);
    }

    public static boolean withinBrainNodeRange(ServerLevel level, BlockPos pos) {
        BrainNodeData data = BrainNodeData.get(level.getServer());
        // Squared distance avoids a square root. The range is a sphere, so height counts: a block
        // 30 straight above a node is inside, 31 is not.
        final double radiusSquared = 30.0 * 30.0;
        // Every registered node is scanned, and the first one in this dimension within range
        // returns true.
        for (GlobalPos gp : data.blocks()) {
            if (gp.dimension().equals(level.dimension())
                    && gp.pos().distSqr(pos) <= radiusSquared) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasHero(Player player) {
        return player.hasEffect(MobEffects.HERO_OF_THE_VILLAGE);
    }
}
