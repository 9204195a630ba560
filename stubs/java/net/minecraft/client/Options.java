// Stand-in for Minecraft's Options (the game can't be had here): whether the HUD is hidden (F1).
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
