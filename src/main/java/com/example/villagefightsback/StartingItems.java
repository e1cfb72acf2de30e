package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.SpawnHintPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Gives each player their starting items exactly once.
 *
 * <p>Outside Survival that includes the Reputation Book. If the config allows it, the player also
 * gets a starter bell, or in Survival a {@link SurvivalStart buried starter cache} instead, with
 * the bell as the fallback when no spot for the cache is found.
 *
 * <ol>
 *     <li>{@link #grantStarterKit} hands out the kit and, for a player who spawned away from a
 *         village, queues a bell hint.</li>
 *     <li>{@link #onPlayerTick} sends that hint once the player first moves, and keeps the player
 *         hostile to villages while that option is on.</li>
 * </ol>
 *
 * <p>Placing a bell drops any queued hint for that player.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class StartingItems {
    private StartingItems() {
    }

    private static final String NBT_GOT_BELL = "vgun_got_starter_bell";
    private static final String NBT_GOT_BOOK = "vgun_got_reputation_book";

    /** Give the item only if this one-time flag is unset, then set it. */
    private static void giveOnce(ServerPlayer player, String flag, ItemStack stack) {
        // getCompound hands back a fresh empty tag when the key is absent, so the tag is put back
        // below to make the flag stick.
        CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
        if (persisted.getBoolean(flag)) {
            return;
        }
        // The flag is set before the item is given, so each flag grants its item at most once.
        persisted.putBoolean(flag, true);
        player.getPersistentData().put("PlayerPersisted", persisted);
        // With a full inventory the item is dropped at the player's feet rather than lost.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // While world setup is still pending, the kit is not handed out here.
        WorldModeData data = WorldModeData.getExisting(player.getServer());
        // A null result means there is no setup record yet, and the kit is handed out as usual.
        if (data != null && data.isSetupPending()) {
            return;
        }
        grantStarterKit(player);
    }

    /** Hand over everything a brand new character starts with; each part is given only once. */
    public static void grantStarterKit(ServerPlayer player) {
        boolean survival = WorldModeData.isSurvival(player.getServer());

        // Guide book: a Survival player finds it in the starter cache instead.
        if (!survival) {
            giveOnce(player, NBT_GOT_BOOK, new ItemStack(ModItems.REPUTATION_BOOK.get()));
        }

        if (!Config.playerGivenBellAtSpawn()) {
            return;
        }

        // Difficulties that place the brain node at spawn get no starter bell and no cache.
        if (Difficulty.current().placesBrainNodeAtSpawn()) {
            return;
        }

        // This is the same one-time pattern as giveOnce. It is inlined because this flag covers
        // the bell and the cache together.
        CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
        if (persisted.getBoolean(NBT_GOT_BELL)) {
            return;
        }
        // The flag is set before the cache is tried, so a player never gets both. If the cache
        // fails, the player still gets the bell below.
        persisted.putBoolean(NBT_GOT_BELL, true);
        player.getPersistentData().put("PlayerPersisted", persisted);

        // Survival: hand over the buried cache instead of the bell. If no spot for it is found,
        // the bell is given so the player is never left without anything to start from.
        if (survival && SurvivalStart.give(player)) {
            TheVillageFightsBack.LOGGER.info("[The Village Fights Back] Survival starter map given to {}.",
                    player.getGameProfile().getName());
            return;
        }

        ItemStack bell = new ItemStack(Items.BELL);
        if (!player.getInventory().add(bell)) {
            player.drop(bell, false);
        }
        // Only a player who spawned away from every village gets the hint; it is sent once they move.
        boolean away = !inVillage(player);
        if (away) {
            // This stores where the player stood, so onPlayerTick can tell when they first move
            // away from it.
            pendingHint.put(player.getUUID(), player.position());
        }
        // Log which case applied, so a hint that never came can be explained.
        TheVillageFightsBack.LOGGER.info("[The Village Fights Back] starter bell given to {}; {}.",
                player.getGameProfile().getName(),
                away ? "spawned away from a village, so the bell hint is queued"
                        : "spawned in a village, so no bell hint");
    }

    /** Drop any queued bell hint for the player and tell their client to clear its own. */
    public static void cancelHint(ServerPlayer player) {
        pendingHint.remove(player.getUUID());
        // A duration of zero is the clear signal for the client.
        ModNetwork.sendTo(player, new SpawnHintPacket(0));
    }

    /** Players with a queued bell hint, and where they stood when it was queued. */
    private static final Map<UUID, Vec3> pendingHint = new HashMap<>();

    /** Squared distance a player has to move from where the hint was queued before it is sent. */
    private static final double MOVE_TRIGGER_SQR = 1.0;
    /**
     * Hint duration in ticks: 100 ticks is 5 seconds at 20 ticks a second.
     */
    private static final int HINT_TICKS = 100;

    /**
     * True while the player stands in a village structure, or within 48 blocks of a meeting point.
     */
    private static boolean inVillage(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition();
        if (level.structureManager().getStructureWithPieceAt(pos, StructureTags.VILLAGE).isValid()) {
            return true;
        }
        // getInSquare searches a square around the player, not a sphere. ANY counts meeting points
        // whether claimed or not.
        return !level.getPoiManager()
                .getInSquare(h -> h.is(PoiTypes.MEETING), pos, 48, PoiManager.Occupancy.ANY)
                .findAny()
                .isEmpty();
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // A player who logs out with a queued hint does not get it back later, because the bell
        // flag is already set.
        pendingHint.remove(event.getEntity().getUUID());
    }

    /** A player who places a bell no longer needs the hint: drop it on both sides. */
    @SubscribeEvent
    public static void onBellPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!event.getPlacedBlock().is(Blocks.BELL)) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            pendingHint.remove(player.getUUID());
            // Clear the client's hint too, not just the server's queue.
            ModNetwork.sendTo(player, new SpawnHintPacket(0));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Vec3 from = pendingHint.get(player.getUUID());
        // Distance is measured in 3D from the queued spot, so falling or jumping more than a block
        // also counts as moving.
        if (from != null && player.distanceToSqr(from.x, from.y, from.z) > MOVE_TRIGGER_SQR) {
            pendingHint.remove(player.getUUID());
            ModNetwork.sendTo(player, new SpawnHintPacket(HINT_TICKS));
            TheVillageFightsBack.LOGGER.info("[The Village Fights Back] bell hint sent to {} (first movement).",
                    player.getGameProfile().getName());
        }
        if (!Config.playerIsHostile()) {
            return;
        }
        // Once a second is plenty: the effect is infinite, so re-checking is only a safety net
        // in case it gets removed.
        if (player.tickCount % 20 != 0) {
            return;
        }
        enforceHostile(player);
    }

    /**
     * Keep the player hostile to villages for as long as the option is on: strip Hero of the
     * Village and keep an endless Enemy of the Village on them.
     */
    private static void enforceHostile(ServerPlayer player) {
        if (player.hasEffect(MobEffects.HERO_OF_THE_VILLAGE)) {
            player.removeEffect(MobEffects.HERO_OF_THE_VILLAGE);
        }
        var enemy = ModEffects.ENEMY_OF_THE_VILLAGE;
        if (!player.hasEffect(enemy)) {
            // Not ambient, no particles; the icon still shows.
            player.addEffect(new MobEffectInstance(enemy, Integer.MAX_VALUE, 0, false, false, true));
        }
    }
}
