// Stand-in for Minecraft's EnumProperty (the game can't be had here): a block state property.
package net.minecraft.world.level.block.state.properties;

public record EnumProperty<T extends Enum<T>>(String name) {
}
