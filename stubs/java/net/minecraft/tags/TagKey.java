// Stand-in for Minecraft's TagKey (the game can't be had here): the name of a tag.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {
}
