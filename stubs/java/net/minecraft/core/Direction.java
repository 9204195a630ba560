// Stand-in for Minecraft's Direction (the game can't be had here): the four horizontal directions.
package net.minecraft.core;

public enum Direction {
    NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

    final int stepX;
    final int stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    public Direction getClockWise() {
        return values()[(ordinal() + 1) % 4];
    }

    public Direction getCounterClockWise() {
        return values()[(ordinal() + 3) % 4];
    }
}
