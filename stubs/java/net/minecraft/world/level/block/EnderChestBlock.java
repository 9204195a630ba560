// Stand-in for Minecraft's EnderChestBlock (the game can't be had here): an ender chest.
package net.minecraft.world.level.block;

public class EnderChestBlock extends Block {
}
