// Stand-in for Minecraft's ShulkerBoxBlock (the game can't be had here): a shulker box.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {
}
