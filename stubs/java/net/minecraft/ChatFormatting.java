// Stand-in for Minecraft's ChatFormatting (the game can't be had here): the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GOLD, DARK_GRAY, GRAY, WHITE
}
