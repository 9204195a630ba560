package dev.norvobex.ui;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Direction helpers: arrows for the off-screen indicator, and spoken phrases. */
public final class Directions {
    /** Compass arrows in 45° steps, starting at "up" (straight ahead). Used by the line HUD. */
    private static final String[] ARROWS = { "↑", "↗", "→", "↘", "↓", "↙", "←", "↖" };

    private Directions() {}

    /** Yaw (degrees, −180..180) the player must turn for the target to be dead ahead. */
    public static float relativeYaw(Player player, Vec3 target) {
        double dx = target.x - player.getX();
        double dz = target.z - player.getZ();
        // Uses Minecraft's yaw convention, where 0 faces +Z and 90 faces -X. A target at dx = -1,
        // dz = 0 gives atan2(1, 0) = 90.
        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // A positive result means the target is to the player's right.
        return Mth.wrapDegrees(targetYaw - player.getYRot());
    }

    public static String arrow(float relativeYaw) {
        // Snaps to the nearest 45° sector. floorMod turns negative sectors into indices, so -100
        // gives round(-2.22) = -2, which is index 6 "←". Both ±180 give "↓".
        int index = Math.floorMod(Math.round(relativeYaw / 45.0f), 8);
        return ARROWS[index];
    }

    /** Plain words for the direction {@code relativeYaw} points. */
    public static String phrase(float relativeYaw) {
        float abs = Math.abs(relativeYaw);
        // Exactly 135° counts as behind, and exactly 45° counts as ahead.
        if (abs >= 135.0f) return "behind you";
        if (abs <= 45.0f) return "ahead";
        return relativeYaw > 0.0f ? "to your right" : "to your left";
    }

    /** Friendly name for a dimension id. */
    public static String dimensionName(String dimension) {
        return switch (dimension) {
            case "minecraft:overworld" -> "the Overworld";
            case "minecraft:the_nether" -> "the Nether";
            case "minecraft:the_end" -> "the End";
            // Unknown ids lose their namespace and underscores become spaces, so "mod:deep_caves"
            // becomes "deep caves". An id with no colon is kept whole.
            default -> dimension.substring(dimension.indexOf(':') + 1).replace('_', ' ');
        };
    }
}
