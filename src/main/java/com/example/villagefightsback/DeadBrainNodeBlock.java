package com.example.villagefightsback;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What is left of a brain node. A player who places it releases a Village Spirit that climbs above
 * it, comes back down and relights it, and pays that player for the revival.
 */
public class DeadBrainNodeBlock extends Block {
    public DeadBrainNodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (level.isClientSide || !(placer instanceof Player player)) return;
        VillageSpiritEntity spirit = ModEntities.VILLAGE_SPIRIT.get().create(level);
        spirit.moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
        spirit.setOrigin(pos);
        spirit.setRestore(pos);
        spirit.setReviver(player.getUUID());
        level.addFreshEntity(spirit);
    }
}
