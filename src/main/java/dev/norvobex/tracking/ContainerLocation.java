package dev.norvobex.tracking;

import com.google.gson.JsonObject;

import dev.norvobex.compat.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.EnderChestBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.TrappedChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Identifies a container block well enough to recognise it on later visits: a block position, its
 * dimension, and for double chests the position of the other half.
 */
public record ContainerLocation(Kind kind, String dimension, BlockPos pos, @Nullable BlockPos otherHalf) {

    public enum Kind {
        CHEST("Chest"), TRAPPED_CHEST("Trapped Chest"), BARREL("Barrel"), SHULKER_BOX("Shulker Box"),
        /** The player's own ender chest storage; location-independent (see {@link #sameContainer}). */
        ENDER_CHEST("Ender Chest");

        public final String label;
        Kind(String label) { this.label = label; }
    }

    /**
     * Matches the opened screen against the clicked block. Returns {@code null} when the handled
     * screen does not plausibly correspond to the block that was right-clicked.
     */
    @Nullable
    public static ContainerLocation resolve(Level world, BlockPos pos, AbstractContainerMenu handler) {
        BlockState state = world.getBlockState(pos);
        Block block = state.getBlock();
        String dim = Compat.id(world.dimension());

        // Shulker boxes open their own menu type, so they are matched here, before the ChestMenu
        // requirement below.
        if (block instanceof ShulkerBoxBlock) {
            return handler instanceof ShulkerBoxMenu ? new ContainerLocation(Kind.SHULKER_BOX, dim, pos, null) : null;
        }

        if (!(handler instanceof ChestMenu generic)) {
            return null;
        }
        // The row count distinguishes a single chest's screen from a double chest's, so a screen
        // of the wrong size is rejected.
        int rows = generic.getRowCount();

        if (block instanceof ChestBlock) {
            Kind kind = block instanceof TrappedChestBlock ? Kind.TRAPPED_CHEST : Kind.CHEST;
            ChestType type = state.getValue(ChestBlock.TYPE);
            // A double chest's other half is the neighbour in its connected direction. A single
            // chest has no other half.
            BlockPos other = type == ChestType.SINGLE ? null : pos.relative(ChestBlock.getConnectedDirection(state));
            // A single chest shows 3 rows and a double chest shows 6. Any other count means the
            // screen does not belong to this block.
            int expectedRows = other == null ? 3 : 6;
            return rows == expectedRows ? new ContainerLocation(kind, dim, pos, other) : null;
        }
        if (block instanceof BarrelBlock) {
            return rows == 3 ? new ContainerLocation(Kind.BARREL, dim, pos, null) : null;
        }
        if (block instanceof EnderChestBlock) {
            // The ender chest is the player's own private storage, reachable from anywhere — so it
            // is matched by kind rather than by its block position.
            return rows == 3 ? new ContainerLocation(Kind.ENDER_CHEST, dim, pos, null) : null;
        }
        return null;
    }

    /**
     * Location equivalence, used to recognise a later visit to the same container. Ender chests are
     * player-global (one storage no matter where it is opened), so two ender chest handles always
     * match; anything else compares by position, with a double chest matching either half.
     */
    public boolean sameContainer(ContainerLocation other) {
        // If either side is an ender chest, the two match only when both are, regardless of
        // dimension or position.
        if (kind == Kind.ENDER_CHEST || other.kind == Kind.ENDER_CHEST) return kind == other.kind;
        if (!dimension.equals(other.dimension)) return false;
        // Either half matches. For example, pos P with otherHalf Q matches another location whose
        // pos is Q. A null otherHalf never equals a position.
        return pos.equals(other.pos) || pos.equals(other.otherHalf)
            || (otherHalf != null && otherHalf.equals(other.pos));
    }

    /**
     * Whether the block this location describes is still present in the world. An ender chest is
     * always reachable and reports {@code true}.
     */
    public boolean stillExists(Level world) {
        Block block = world.getBlockState(pos).getBlock();
        return switch (kind) {
            case CHEST, TRAPPED_CHEST -> block instanceof ChestBlock;
            case BARREL -> block instanceof BarrelBlock;
            case SHULKER_BOX -> block instanceof ShulkerBoxBlock;
            // No block check is made, so an ender chest stays valid even if the clicked block is
            // gone.
            case ENDER_CHEST -> true;
        };
    }

    /** The centre of this container in world space, between both halves for a double chest. */
    public Vec3 center() {
        Vec3 c = Vec3.atCenterOf(pos);
        // Halves at (0,64,0) and (1,64,0) have centres (0.5,64.5,0.5) and (1.5,64.5,0.5), so the
        // mean is (1.0,64.5,0.5).
        return otherHalf == null ? c : c.add(Vec3.atCenterOf(otherHalf)).scale(0.5);
    }

    /**
     * A stable string key for this container. An ender chest uses a fixed key rather than a
     * position, since its identity is the player's storage, not a block.
     */
    public String key() {
        if (kind == Kind.ENDER_CHEST) return "ender";
        // Only pos is keyed. The same double chest resolved from its other half gets a different
        // key, though sameContainer still matches the two.
        return dimension + "@" + pos.toShortString();
    }

    /** A human-readable label for the container kind. */
    public String label() {
        return kind.label;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind.name());
        o.addProperty("dimension", dimension);
        // Positions are stored as packed longs and restored with BlockPos.of. "other" is omitted
        // when null, so fromJson restores null.
        o.addProperty("pos", pos.asLong());
        if (otherHalf != null) o.addProperty("other", otherHalf.asLong());
        return o;
    }

    /**
     * Enum constant names are persisted, so renaming a Kind breaks loading stored data. An unknown
     * kind or a missing required field throws.
     */
    public static ContainerLocation fromJson(JsonObject o) {
        return new ContainerLocation(
            Kind.valueOf(o.get("kind").getAsString()),
            o.get("dimension").getAsString(),
            BlockPos.of(o.get("pos").getAsLong()),
            o.has("other") ? BlockPos.of(o.get("other").getAsLong()) : null
        );
    }
}
