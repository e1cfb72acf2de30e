// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: a player's uses of items and blocks, and breaking.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** RightClickBlock; then the block takes the item, else the block is used, else a block item places its block. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit)).isCanceled()) return InteractionResult.PASS;
        BlockState state = level.getBlockState(hit.getBlockPos());
        ItemInteractionResult taken = state.useItemOn(stack, level, player, hand, hit);
        if (taken.consumesAction()) return taken.result();
        InteractionResult used = state.useWithoutItem(level, player, hit);
        if (used.consumesAction()) return used;
        return stack.getItem() instanceof BlockItem item ? item.place(player, stack, hit) : InteractionResult.PASS;
    }

    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        return stack.isEmpty() ? InteractionResult.PASS : stack.use(level, player, hand).getResult();
    }

    /** The hit that starts it, BreakEvent, playerWillDestroy, removal, then outside creative the drops for the main-hand tool. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        state.attack(level, pos, player);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        state = state.getBlock().playerWillDestroy(level, pos, state, player);
        var blockEntity = level.getBlockEntity(pos);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        if (!player.getAbilities().instabuild) Block.dropResources(state, level, pos, blockEntity, player, player.getMainHandItem());
        return true;
    }
}
