// Stand-in for Minecraft's Level (the game can't be had here): one dimension of the client's world,
// with its block states, the containers' contents and which chunks are loaded.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;

public class Level {
    private static final Identifier DIMENSION = Identifier.withDefaultNamespace("dimension");
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, SimpleContainer> containers = new HashMap<>();
    private final ChunkSource chunkSource = new ChunkSource();

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /** This is the client's copy of the world. */
    public boolean isClientSide() {
        return true;
    }

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    /** Air where the client has no chunk, as in the game. */
    public BlockState getBlockState(BlockPos pos) {
        if (!chunkSource.hasChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()))) {
            return Blocks.AIR.defaultBlockState();
        }
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Places a block, loading its chunk; a replaced block takes its contents with it. */
    public void setBlock(BlockPos pos, BlockState state) {
        chunkSource.load(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
        if (blocks.containsKey(pos) && blocks.get(pos).getBlock() != state.getBlock()) containers.remove(pos);
        blocks.put(pos, state);
    }

    /** The 27 slots a chest, barrel or shulker box block holds. */
    public SimpleContainer containerAt(BlockPos pos) {
        return containers.computeIfAbsent(pos, p -> new SimpleContainer(27));
    }
}
