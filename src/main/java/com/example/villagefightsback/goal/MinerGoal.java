/*
 * AI goal for villagers with the miner role. It finds the closest stone within a cube reaching 8
 * blocks each way, walks within reach, works on the block for a fixed number of ticks, then breaks
 * it with drops. Each canUse call rescans unless an earlier scan found nothing, which starts a
 * cooldown. The goal continues only while its target is still stone and the villager is still a
 * miner.
 */
package com.example.villagefightsback.goal;

import com.example.villagefightsback.infection.MinerRole;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;

/** A miner goes to the nearest stone near it and breaks it, one block every few seconds. */
public class MinerGoal extends Goal {
    /** Half-size of the box searched for stone. */
    private static final int SEARCH_RADIUS = 8;
    /** Ticks between searches when no stone was found. */
    private static final int SEARCH_INTERVAL = 40;
    /** Ticks of work on a block within reach before it breaks. */
    private static final int BREAK_TICKS = 60;
    /** Squared distance from which the miner reaches its stone. */
    private static final double REACH_SQR = 5.0 * 5.0;

    private final Villager villager;
    private BlockPos target;
    private int searchCooldown;
    private int work;

    public MinerGoal(Villager villager) {
        this.villager = villager;
        setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!MinerRole.isMiner(villager)) return false;
        // The cooldown falls once per canUse call, so SEARCH_INTERVAL counts failed checks rather
        // than exact ticks.
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        target = nearestStone();
        if (target == null) searchCooldown = SEARCH_INTERVAL;
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        return target != null && MinerRole.isMiner(villager) && villager.level().getBlockState(target).is(Blocks.STONE);
    }

    @Override
    public void start() {
        work = 0;
    }

    @Override
    public void tick() {
        // Distance is measured to the block's centre. Beyond reach the villager paths to the top
        // of the block, and a new move is issued only once the current navigation is done.
        if (villager.distanceToSqr(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5) > REACH_SQR) {
            if (villager.getNavigation().isDone()) {
                villager.getNavigation().moveTo(target.getX() + 0.5, target.getY() + 1, target.getZ() + 0.5, 0.6);
            }
            return;
        }
        villager.getNavigation().stop();
        // Work is reset only in start, so walking out of reach and back keeps the earlier
        // progress.
        if (++work < BREAK_TICKS) return;
        villager.level().destroyBlock(target, true, villager);
        // Clearing the target makes canContinueToUse false, which ends the goal so the next canUse
        // scans afresh.
        target = null;
    }

    @Override
    public void stop() {
        target = null;
    }

    private BlockPos nearestStone() {
        BlockPos at = villager.blockPosition();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
            for (int dy = -SEARCH_RADIUS; dy <= SEARCH_RADIUS; dy++) {
                for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                    double d = dx * dx + dy * dy + dz * dz;
                    // Cells no nearer than the best so far are skipped before the block lookup, so
                    // ties keep the first one found.
                    if (d >= bestDist) continue;
                    m.set(at.getX() + dx, at.getY() + dy, at.getZ() + dz);
                    if (!villager.level().getBlockState(m).is(Blocks.STONE)) continue;
                    bestDist = d;
                    best = m.immutable();
                }
            }
        }
        return best;
    }
}
