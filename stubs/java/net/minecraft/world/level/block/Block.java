// Stand-in for Minecraft's Block (the game can't be had here): a block type.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public BlockState defaultBlockState() {
        return new BlockState(this, Map.of());
    }

    /** The block an item places; air for an item that places none. */
    public static Block byItem(Item item) {
        return item.block != null ? item.block : Blocks.AIR;
    }
}
