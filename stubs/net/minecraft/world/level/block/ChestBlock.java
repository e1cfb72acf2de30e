// Stand-in for Minecraft's net.minecraft.world.level.block.ChestBlock: a chest of 27 slots, alone or one half of a double chest.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.BlockHitResult;

public class ChestBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<ChestType> TYPE = EnumProperty.create("type", ChestType.class);

    public ChestBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, TYPE); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

    /** The chest at {@code pos} with its other half when it has one; the stand-in has no blocked chests, so {@code override} is unused. */
    public static Container getContainer(ChestBlock chest, BlockState state, Level level, BlockPos pos, boolean override) {
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity self)) return null;
        ChestType type = state.getValue(TYPE);
        if (type == ChestType.SINGLE) return self;
        // A left half's other half lies clockwise of its facing; a right half's, counter-clockwise (three turns clockwise).
        Direction side = state.getValue(FACING).getClockWise();
        BlockPos other = pos.relative(type == ChestType.LEFT ? side : side.getClockWise().getClockWise());
        BlockState otherState = level.getBlockState(other);
        if (!otherState.is(chest) || otherState.getValue(TYPE) == ChestType.SINGLE
                || !(level.getBlockEntity(other) instanceof ChestBlockEntity half)) return self;
        return type == ChestType.RIGHT ? new CompoundContainer(self, half) : new CompoundContainer(half, self);
    }

    // The game opens the chest's menu; without menus a test takes from the block entity itself.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.CONSUME; }
}
