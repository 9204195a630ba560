package dev.norvobex.ui;

import dev.norvobex.compat.Compat;
import dev.norvobex.detect.ForgottenReminder;
import dev.norvobex.detect.ReminderManager;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Off-screen "the thing you're forgetting is THAT way" indicator: a single directional line at
 * the top of the screen.
 *
 * <p>The direction of travel is drawn as a Unicode arrow. The line carries the full information a
 * compass needle alone would lack: direction, distance and height.
 */
public final class DirectionIndicator {
    private final ReminderManager reminders;

    public DirectionIndicator(ReminderManager reminders) {
        this.reminders = reminders;
    }

    public void render(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        // Nothing is drawn without a player and level, or while the HUD is hidden.
        if (player == null || client.level == null || Compat.isHudHidden(client)) {
            return;
        }
        ForgottenReminder target = reminders.indicatorTarget(ReminderManager.dimensionOf(client.level));
        if (target == null) {
            return;
        }

        Vec3 center = target.location().center();
        float relative = Directions.relativeYaw(player, center);
        // Measured from the location's centre to the player's feet and rounded to whole metres.
        int distance = (int) Math.round(center.distanceTo(player.position()));
        int dy = (int) Math.round(center.y - player.getY());

        StringBuilder text = new StringBuilder(Directions.arrow(relative))
                .append(' ').append(target.name())
                .append(" • ").append(distance).append('m');
        // Height is only mentioned from 6 blocks up or down. For example, dy = 5 adds nothing, and
        // dy = -7 adds ", 7 below".
        if (Math.abs(dy) >= 6) {
            text.append(dy > 0 ? ", " + dy + " above" : ", " + (-dy) + " below");
        }

        Font font = client.font;
        int width = font.width(text.toString());
        int x = (context.guiWidth() - width) / 2;
        int bossBars = Compat.bossBarCount(client);
        // Sits below any boss bars, at 19 px per bar. With none it is at 6, and two bars put it at
        // 4 + 2 * 19 = 42.
        int y = bossBars == 0 ? 6 : 4 + bossBars * 19;
        // Translucent backing, padded 3 px on each side and covering one text line from y - 2 to y
        // + 10.
        context.fill(x - 3, y - 2, x + width + 3, y + 10, 0x50000000);
        Compat.text(context, font, text.toString(), x, y, 0xFFE0E0E0, true);
    }
}
