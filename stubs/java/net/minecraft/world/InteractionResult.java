// Stand-in for Minecraft's InteractionResult (the game can't be had here): PASS lets the use go on.
package net.minecraft.world;

public enum InteractionResult {
    PASS, SUCCESS
}
