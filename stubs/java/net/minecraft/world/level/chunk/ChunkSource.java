// Stand-in for Minecraft's ChunkSource (the game can't be had here): which chunks the client has loaded.
package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.Set;

public class ChunkSource {
    private final Set<Long> loaded = new HashSet<>();

    public boolean hasChunk(int chunkX, int chunkZ) {
        return loaded.contains(key(chunkX, chunkZ));
    }

    public void load(int chunkX, int chunkZ) {
        loaded.add(key(chunkX, chunkZ));
    }

    /** The client forgets a chunk once the player is far from it. */
    public void unload(int chunkX, int chunkZ) {
        loaded.remove(key(chunkX, chunkZ));
    }

    private static long key(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }
}
