// Stand-in for Minecraft's MouseButtonEvent (the game can't be had here): a click at a screen position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
