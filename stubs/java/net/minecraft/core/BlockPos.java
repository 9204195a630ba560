// Stand-in for Minecraft's BlockPos (the game can't be had here): a block position, packable into a long.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos immutable() {
        return this;
    }

    public BlockPos relative(Direction direction) {
        return new BlockPos(getX + direction.stepX, getY, getZ + direction.stepZ);
    }

    /** x in the top 26 bits, then z in 26, then y in the low 12. */
    public long asLong() {
        long mask = (1L << XZ_BITS) - 1;
        return ((getX & mask) << (XZ_BITS + Y_BITS)) | ((getZ & mask) << Y_BITS) | (getY & ((1L << Y_BITS) - 1));
    }

    public static BlockPos of(long packed) {
        int x = (int) (packed >> (XZ_BITS + Y_BITS));
        int z = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new BlockPos(x, y, z);
    }

    public String toShortString() {
        return getX + ", " + getY + ", " + getZ;
    }
}
