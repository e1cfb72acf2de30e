package com.example.villagefightsback.wall;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * A brain node's planned wall, made by its first survey and kept with BrainNodeData until the infection raises it. Blocks are
 * saved by block id, so a loaded plan holds each block's default state.
 */
public class WallPlan {
    private final List<WallBlock> blocks;

    public WallPlan(List<WallBlock> blocks) {
        this.blocks = blocks;
    }

    public List<WallBlock> blocks() {
        return blocks;
    }

    /** Whether the planned block already stands; its shape state may differ. */
    public boolean satisfied(Level level, WallBlock block) {
        return level.getBlockState(block.pos()).is(block.toState().getBlock());
    }

    /** Nothing to record: the infection drops a raised plan right after, through WallBuild.clearPlan. */
    public void markComplete() {
    }

    public CompoundTag save() {
        ListTag list = new ListTag();
        for (WallBlock b : blocks) {
            CompoundTag t = new CompoundTag();
            t.putLong("pos", b.pos().asLong());
            t.putString("block", BuiltInRegistries.BLOCK.getKey(b.toState().getBlock()).toString());
            t.putInt("course", b.course());
            list.add(t);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("blocks", list);
        return tag;
    }

    public static WallPlan load(CompoundTag tag) {
        List<WallBlock> blocks = new ArrayList<>();
        ListTag list = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            blocks.add(new WallBlock(BlockPos.of(t.getLong("pos")),
                    BuiltInRegistries.BLOCK.get(ResourceLocation.parse(t.getString("block"))).defaultBlockState(),
                    t.getInt("course")));
        }
        return new WallPlan(blocks);
    }
}
