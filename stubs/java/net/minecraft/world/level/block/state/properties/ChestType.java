// Stand-in for Minecraft's ChestType (the game can't be had here): a single chest or one half of a double.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE, LEFT, RIGHT
}
