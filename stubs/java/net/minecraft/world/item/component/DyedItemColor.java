// Stand-in for Minecraft's DyedItemColor (the game can't be had here): a dyed item's colour.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb) {
}
