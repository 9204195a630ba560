package dev.norvobex.tracking;

import static org.junit.jupiter.api.Assertions.*;

import dev.norvobex.tracking.ContainerLocation.Kind;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.junit.jupiter.api.Test;

class ContainerLocationTest {
    private final Level level = new Level(Level.OVERWORLD);
    private final BlockPos pos = new BlockPos(-5, 70, 12);

    /**
     * A chest-style menu with the given number of nine-slot rows; 3 rows fit a single container, 6
     * a double chest.
     */
    private static AbstractContainerMenu chestMenu(int rows) {
        return new ChestMenu(1, new Inventory(), new SimpleContainer(rows * 9), rows);
    }

    /**
     * Places the block's default state first, so resolve sees a single, unconnected block.
     */
    private ContainerLocation resolve(Block block, AbstractContainerMenu menu) {
        level.setBlock(pos, block.defaultBlockState());
        return ContainerLocation.resolve(level, pos, menu);
    }

    @Test
    void eachKindResolvesOnlyWithItsOwnScreen() {
        assertEquals(Kind.CHEST, resolve(Blocks.CHEST, chestMenu(3)).kind());
        assertEquals(Kind.TRAPPED_CHEST, resolve(Blocks.TRAPPED_CHEST, chestMenu(3)).kind());
        assertEquals(Kind.BARREL, resolve(Blocks.BARREL, chestMenu(3)).kind());
        assertEquals(Kind.ENDER_CHEST, resolve(Blocks.ENDER_CHEST, chestMenu(3)).kind());
        var shulker = resolve(Blocks.SHULKER_BOX, new ShulkerBoxMenu(1, new Inventory(), new SimpleContainer(27)));
        // A single container is stored with null as its other half.
        assertEquals(new ContainerLocation(Kind.SHULKER_BOX, "minecraft:overworld", pos, null), shulker);

        // A plain single chest, or a barrel, under a 6-row screen is refused, as is a shulker box
        // under a chest screen or any block that is not a container.
        assertNull(resolve(Blocks.CHEST, chestMenu(6)));
        assertNull(resolve(Blocks.BARREL, chestMenu(6)));
        assertNull(resolve(Blocks.SHULKER_BOX, chestMenu(3)));
        assertNull(resolve(Blocks.STONE, chestMenu(3)));
    }

    @Test
    void aDoubleChestIsOneContainerFromEitherHalf() {
        // A left half facing south, with its partner found through
        // ChestBlock.getConnectedDirection so the two states really join.
        BlockState left = Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT)
                .setValue(ChestBlock.FACING, Direction.SOUTH);
        BlockPos other = pos.relative(ChestBlock.getConnectedDirection(left));
        level.setBlock(pos, left);
        level.setBlock(other, left.setValue(ChestBlock.TYPE, ChestType.RIGHT));

        var fromLeft = ContainerLocation.resolve(level, pos, chestMenu(6));
        var fromRight = ContainerLocation.resolve(level, other, chestMenu(6));
        assertEquals(other, fromLeft.otherHalf());
        assertEquals(pos, fromRight.otherHalf());
        // Each half names the other, and sameContainer holds in both directions.
        assertTrue(fromLeft.sameContainer(fromRight) && fromRight.sameContainer(fromLeft));
        assertEquals(fromLeft.center().x, fromRight.center().x);
        // A 3-row screen on one half of a double chest is refused.
        assertNull(ContainerLocation.resolve(level, pos, chestMenu(3)));
        // Same kind and position in another dimension is a different container.
        assertFalse(fromLeft.sameContainer(new ContainerLocation(Kind.CHEST, "minecraft:the_nether", pos, null)));
    }

    @Test
    void enderChestsAreOneStorageWherever() {
        var here = new ContainerLocation(Kind.ENDER_CHEST, "minecraft:overworld", pos, null);
        var there = new ContainerLocation(Kind.ENDER_CHEST, "minecraft:the_nether", BlockPos.of(0), null);
        // Ender chests match across dimension and position, but never a chest at the ender chest's
        // own position.
        assertTrue(here.sameContainer(there));
        assertFalse(here.sameContainer(new ContainerLocation(Kind.CHEST, "minecraft:overworld", pos, null)));
        assertEquals("ender", there.key());
        // The level here has no block placed at pos, yet an ender chest still exists there while a
        // barrel does not.
        assertTrue(here.stillExists(level));
        assertFalse(new ContainerLocation(Kind.BARREL, "minecraft:overworld", pos, null).stillExists(level));
    }

    @Test
    void theJsonRoundTripKeepsEveryField() {
        // Coordinates far out and below zero, in another dimension, so every field is checked
        // after the round trip.
        var single = new ContainerLocation(Kind.BARREL, "minecraft:the_nether", new BlockPos(-30000, -64, 29999), null);
        // The other half is kept through the round trip as well.
        var half = new ContainerLocation(Kind.TRAPPED_CHEST, "minecraft:overworld", pos, pos.relative(Direction.WEST));
        assertEquals(single, ContainerLocation.fromJson(single.toJson()));
        assertEquals(half, ContainerLocation.fromJson(half.toJson()));
    }
}
