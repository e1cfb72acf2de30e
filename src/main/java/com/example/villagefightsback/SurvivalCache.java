package com.example.villagefightsback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Where each player's Survival starter cache is buried: a chest with the starter loot.
 *
 * <p>The chest is written as soon as its chunk is loaded: right away if it already is when the
 * cache is promised, otherwise when that chunk is loaded later. Until the player right-clicks the
 * chest, their distance to it is shown on the action bar.
 *
 * <p>Stored as a list of owner UUIDs and packed block positions, and the packed positions already written.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public class SurvivalCache extends SavedData {
    private static final String NAME = "thevillagefightsback_survival_cache";

    /** Player UUID to where that player's cache is buried. */
    private final Map<UUID, BlockPos> targets = new HashMap<>();
    /** Where a chest has been written, so a chunk that loads again does not refill a cache that was emptied or broken. */
    private final Set<BlockPos> written = new HashSet<>();

    /**
     * The cache list is created on first use and stored with the level's saved data under NAME.
     */
    public static SurvivalCache get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(SurvivalCache::new, SurvivalCache::load), NAME);
    }

    /**
     * Record a cache for {@code owner} at {@code pos}, and write it now if its chunk is loaded.
     */
    public void promise(ServerLevel level, BlockPos pos, UUID owner) {
        // One cache per player: promising again replaces the earlier target but leaves any chest
        // already written in place.
        targets.put(owner, pos.immutable());
        // Dirty marks the map for saving, so an unwritten cache survives a restart and is written
        // when its chunk loads.
        setDirty();

        // Otherwise onChunkLoad writes it once the chunk comes in.
        if (level.hasChunkAt(pos) && written.add(pos.immutable())) {
            writeChest(level, pos);
        }
    }

    /**
     * Place a chest with the starter loot at {@code pos}, unless a chest is already there.
     */
    private static void writeChest(ServerLevel level, BlockPos pos) {
        if (level.getBlockState(pos).is(Blocks.CHEST)) {
            return;   // already written: promise and the chunk-load path can both reach here
        }
        level.setBlock(pos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) {
            TheVillageFightsBack.LOGGER.warn(
                    "[The Village Fights Back] could not write the Survival starter cache at {}.", pos);
            return;
        }
        // In the 27-slot chest, 12 to 14 are the middle of the centre row. The gold at 3-5, 11, 15
        // and 21-23 rings them.
        chest.setItem(12, new ItemStack(ModItems.REPUTATION_BOOK.get()));
        chest.setItem(13, new ItemStack(ModBlocks.DEAD_BRAIN_NODE.get()));
        chest.setItem(14, new ItemStack(ModItems.LIMBO_BOOK.get()));
        for (int slot : new int[] {3, 4, 5, 11, 15, 21, 22, 23}) {
            chest.setItem(slot, new ItemStack(Items.GOLD_INGOT));
        }
        // setChanged makes sure the new contents are saved with the chunk.
        chest.setChanged();
        TheVillageFightsBack.LOGGER.info(
                "[The Village Fights Back] the Survival starter cache at {} has been written.", pos);
    }

    /** Write any pending caches that lie in the chunk just loaded. */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // get rather than computeIfAbsent, so chunk loads in a world without caches never create
        // the saved data.
        SurvivalCache data = level.getDataStorage().get(
                new SavedData.Factory<>(SurvivalCache::new, SurvivalCache::load), NAME);
        if (data == null || data.targets.isEmpty()) {
            return;
        }
        ChunkPos chunk = event.getChunk().getPos();
        for (BlockPos pos : data.targets.values()) {
            // Chunks are compared by their packed long form. Every pending cache in this chunk is
            // written, whoever owns it.
            if (new ChunkPos(pos).toLong() == chunk.toLong() && data.written.add(pos)) {
                writeChest(level, pos);
                data.setDirty();
            }
        }
    }

    /** How often, in ticks, the distance line refreshes. */
    private static final int REFRESH_TICKS = 10;

    /** Show the player how far away their cache is, on the action bar. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // With REFRESH_TICKS at 10, the line updates twice a second.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % REFRESH_TICKS != 0) {
            return;
        }
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        SurvivalCache data = level.getDataStorage().get(
                new SavedData.Factory<>(SurvivalCache::new, SurvivalCache::load), NAME);
        if (data == null || data.targets.isEmpty()) {
            return;
        }
        BlockPos target = data.targets.get(player.getUUID());
        if (target == null) {
            return;
        }
        // Straight-line block distance: an offset of 30 and 40 gives 2500 squared, shown as 50.
        int distance = (int) Math.round(Math.sqrt(target.distSqr(player.blockPosition())));
        // actionBar=true: shown above the hotbar, never in chat.
        player.displayClientMessage(
                Component.literal("§7You are §e" + distance + "§7 blocks away from the treasure."), true);
    }

    /** Once the player right-clicks their cache chest, stop tracking it. */
    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        SurvivalCache data = level.getDataStorage().get(
                new SavedData.Factory<>(SurvivalCache::new, SurvivalCache::load), NAME);
        if (data == null || data.targets.isEmpty()) {
            return;
        }
        BlockPos target = data.targets.get(player.getUUID());
        if (target == null) {
            return;
        }
        // Only a right-click on the exact target that is still a chest ends tracking. Any other
        // chest keeps the line showing.
        if (!target.equals(event.getPos()) || !level.getBlockState(target).is(Blocks.CHEST)) {
            return;
        }
        // Removing the entry stops the distance line and is saved, so tracking stays off after a
        // restart.
        data.targets.remove(player.getUUID());
        data.setDirty();
        player.displayClientMessage(Component.literal("§6You found it."), true);
    }

    public static SurvivalCache load(CompoundTag tag, HolderLookup.Provider registries) {
        SurvivalCache d = new SurvivalCache();
        ListTag list = tag.getList("Targets", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            // Entries without an owner are skipped instead of failing the whole load.
            if (t.hasUUID("Owner")) {
                d.targets.put(t.getUUID("Owner"), BlockPos.of(t.getLong("Pos")));
            }
        }
        for (long pos : tag.getLongArray("Written")) d.written.add(BlockPos.of(pos));
        return d;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, BlockPos> e : targets.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.putUUID("Owner", e.getKey());
            // asLong packs x, y and z into one long, which BlockPos.of unpacks on load.
            t.putLong("Pos", e.getValue().asLong());
            list.add(t);
        }
        tag.put("Targets", list);
        tag.putLongArray("Written", written.stream().mapToLong(BlockPos::asLong).toArray());
        return tag;
    }
}
