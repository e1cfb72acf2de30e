package com.example.villagefightsback;

import com.example.villagefightsback.wall.WallBlock;
import com.example.villagefightsback.wall.WallPlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * What happens around a brain node's life: the banner of a new stage, the defender count of its
 * screen, the first survey that plans its wall, and the record of its destruction.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.GAME)
public final class BrainNodeEvents {
    /** Defenders are counted within this many blocks of the node, as far as village property reaches. */
    private static final double DEFENDER_RADIUS = 30.0;
    /** The wall is a square ring this many blocks out from the node. */
    private static final int WALL_RADIUS = 8;
    private static final int WALL_COURSES = 2;
    private static final int FIRST_BACKOFF = 20;
    private static final int MAX_BACKOFF = 1200;

    /** Surveys waiting for their surroundings to load. */
    private record Survey(long due, int backoff) {}
    private static final Map<GlobalPos, Survey> SURVEYS = new HashMap<>();

    private BrainNodeEvents() {}

    /** The line shown when the node reaches {@code level}. */
    public static String phaseBanner(int level) {
        return switch (level) {
            case 2 -> "§a§lStage 2: §r§athe village raises its wall and its ground begins to turn.";
            case 3 -> "§a§lStage 3: §r§athe village reaches further.";
            case 4 -> "§a§lStage 4: §r§athe village reaches as far as it ever will.";
            default -> "§a§lStage " + level + "§r§a reached.";
        };
    }

    /** {villagers, guards, golems} near the node; a guard is a villager with a weapon in hand, counted only as a guard. */
    public static int[] countDefenderTypes(ServerLevel level, BlockPos pos) {
        AABB box = new AABB(pos).inflate(DEFENDER_RADIUS);
        int villagers = 0, guards = 0;
        for (Villager v : level.getEntitiesOfClass(Villager.class, box, Villager::isAlive)) {
            Item held = v.getMainHandItem().getItem();
            if (held instanceof SwordItem || held instanceof AxeItem) guards++;
            else villagers++;
        }
        int golems = level.getEntitiesOfClass(IronGolem.class, box, IronGolem::isAlive).size();
        return new int[] {villagers, guards, golems};
    }

    /** Plans the new node's wall now, or as soon as its surroundings are loaded. */
    public static void scheduleBirthScouts(ServerLevel level, BlockPos pos) {
        GlobalPos gp = GlobalPos.of(level.dimension(), pos.immutable());
        if (survey(level, gp)) {
            SURVEYS.remove(gp);
        } else {
            SURVEYS.put(gp, new Survey(level.getServer().getTickCount() + FIRST_BACKOFF, FIRST_BACKOFF));
        }
    }

    public static void clearSurveyBackoff(GlobalPos gp) {
        SURVEYS.remove(gp);
    }

    public static void recordRemoval(GlobalPos gp) {
        BrainReflexes.add(gp, "destroyed");
        TheVillageFightsBack.LOGGER.info("[The Village Fights Back] the brain node at {} in {} was destroyed.",
                gp.pos(), gp.dimension().location());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (SURVEYS.isEmpty()) return;
        MinecraftServer server = event.getServer();
        long now = server.getTickCount();
        for (Map.Entry<GlobalPos, Survey> e : new ArrayList<>(SURVEYS.entrySet())) {
            if (e.getValue().due() > now) continue;
            ServerLevel level = server.getLevel(e.getKey().dimension());
            if (level == null || survey(level, e.getKey())) {
                SURVEYS.remove(e.getKey());
                continue;
            }
            // Still not loaded: wait twice as long before the next look.
            int backoff = Math.min(MAX_BACKOFF, e.getValue().backoff() * 2);
            SURVEYS.put(e.getKey(), new Survey(now + backoff, backoff));
        }
    }

    /** Surveys and reflex logs belong to the world being closed, not to the next one opened. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        SURVEYS.clear();
        BrainReflexes.clear();
    }

    /**
     * Plans a square ring of cobblestone wall around the node, standing on the ground of each
     * column, with a one-block gap in the middle of each side. False while the ring's chunks are
     * not all loaded.
     */
    private static boolean survey(ServerLevel level, GlobalPos gp) {
        BlockPos c = gp.pos();
        int r = WALL_RADIUS;
        // The ring spans at most two chunks along each axis, so its corners cover every chunk.
        if (!level.isLoaded(c.offset(-r, 0, -r)) || !level.isLoaded(c.offset(r, 0, -r))
                || !level.isLoaded(c.offset(-r, 0, r)) || !level.isLoaded(c.offset(r, 0, r))) {
            return false;
        }
        BlockState wall = Blocks.COBBLESTONE_WALL.defaultBlockState();
        List<WallBlock> blocks = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) != r || dx == 0 || dz == 0) continue;
                int x = c.getX() + dx, z = c.getZ() + dz;
                // The first free block above the ground of this column.
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                for (int course = 0; course < WALL_COURSES; course++) {
                    blocks.add(new WallBlock(new BlockPos(x, y + course, z), wall, course));
                }
            }
        }
        BrainNodeData.get(level.getServer()).setWallPlan(gp, new WallPlan(blocks));
        BrainReflexes.add(gp, "wall planned: " + blocks.size() + " blocks");
        return true;
    }
}
