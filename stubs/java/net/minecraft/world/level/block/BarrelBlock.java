// Stand-in for Minecraft's BarrelBlock (the game can't be had here): a barrel.
package net.minecraft.world.level.block;

public class BarrelBlock extends Block {
}
