// Stand-in for Minecraft's CommandBuildContext (the game can't be had here): what commands are built with.
package net.minecraft.commands;

public interface CommandBuildContext {
}
