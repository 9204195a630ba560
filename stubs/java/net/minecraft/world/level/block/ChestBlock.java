// Stand-in for Minecraft's ChestBlock (the game can't be had here): a chest, single or one half of a
// double, facing one way.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block {
    public static final EnumProperty<ChestType> TYPE = new EnumProperty<>("type");
    public static final EnumProperty<Direction> FACING = new EnumProperty<>("facing");

    @Override
    public BlockState defaultBlockState() {
        return new BlockState(this, Map.of(TYPE, ChestType.SINGLE, FACING, Direction.NORTH));
    }

    /** Where the other half of a double chest stands. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }
}
