// Stand-in for Minecraft's TrappedChestBlock (the game can't be had here): a trapped chest.
package net.minecraft.world.level.block;

public class TrappedChestBlock extends ChestBlock {
}
