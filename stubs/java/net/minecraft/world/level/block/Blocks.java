// Stand-in for Minecraft's Blocks (the game can't be had here): the blocks the mod tells apart.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block STONE = new Block();
    public static final Block CHEST = new ChestBlock();
    public static final Block TRAPPED_CHEST = new TrappedChestBlock();
    public static final Block BARREL = new BarrelBlock();
    public static final Block ENDER_CHEST = new EnderChestBlock();
    public static final Block SHULKER_BOX = new ShulkerBoxBlock();

    private Blocks() {
    }
}
