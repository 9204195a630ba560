// Stand-in for Minecraft's DataComponentType (the game can't be had here): the key of one item component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
