// Stand-in for Minecraft's TooltipFlag (the game can't be had here): normal or advanced tooltips.
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL, ADVANCED
}
