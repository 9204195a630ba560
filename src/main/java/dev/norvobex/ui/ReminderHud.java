package dev.norvobex.ui;

import dev.norvobex.NorvoBexClient;
import dev.norvobex.compat.Compat;
import dev.norvobex.config.NorvoBexConfig;
import dev.norvobex.detect.ForgottenReminder;
import dev.norvobex.detect.ReminderManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.phys.Vec3;

/**
 * The notification toasts: the advancement toast's panel, an item icon, primary name in full
 * strength with any count and the rest of the remembered contents beside it, a location line,
 * and a key-hint footer.
 *
 * <p>Toasts accumulate rather than replace each other: each new warning adds a toast that slides
 * in below the previous ones, up to a small cap, and each toast independently slides out once
 * nothing it showed remains active or it has been shown long enough. The whole stack drops lower
 * whenever status-effect icons are on screen.
 */
public final class ReminderHud implements ReminderManager.Listener {
    /** The advancement toast panel, 160x32; drawn as a nine-slice. */
    private static final Identifier BACKGROUND =
            Identifier.withDefaultNamespace("toast/advancement");
    /**
     * Larger than the 160x32 texture; drawBackground stretches the panel to this size.
     */
    private static final int WIDTH = 176;
    private static final int HEIGHT = 52;
    private static final long SLIDE_MS = 250;
    /** At most this many toasts stack at once; the oldest is dropped first. */
    private static final int MAX_VISIBLE = 3;

    private final NorvoBexConfig config;
    private final ReminderManager manager;

    /** One shown warning; lives until its reminders are handled or it times out. */
    private static final class Notification {
        final List<ForgottenReminder> reminders;
        final long shownAt;
        long hideAt = -1;

        Notification(List<ForgottenReminder> reminders, long shownAt) {
            this.reminders = reminders;
            this.shownAt = shownAt;
        }
    }

    private final List<Notification> notifications = new ArrayList<>();

    public ReminderHud(NorvoBexConfig config, ReminderManager manager) {
        this.config = config;
        this.manager = manager;
    }

    @Override
    public void onWarned(List<ForgottenReminder> reminders) {
        // The list is copied because render prunes it with removeIf, which leaves the caller's
        // list untouched.
        notifications.add(new Notification(new ArrayList<>(reminders), Util.getMillis()));
        while (notifications.size() > MAX_VISIBLE) notifications.removeFirst();
        if (config.sound) {
            Minecraft client = Minecraft.getInstance();
            client.getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.UI_TOAST_IN, 1.0f, 1.0f));
            client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BELL, 0.75f));
        }
    }

    /** Drop every queued warning immediately. */
    public void clear() {
        notifications.clear();
    }

    public void render(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (notifications.isEmpty() || player == null || client.level == null) return;
        long now = Util.getMillis();
        // Multiplying by a long keeps large second counts from overflowing int.
        long visibleMs = config.notificationSeconds * 1000L;
        int y = topOffset(player);
        String dimension = ReminderManager.dimensionOf(client.level);

        Iterator<Notification> it = notifications.iterator();
        while (it.hasNext()) {
            Notification notification = it.next();
            // Drop anything already resolved or dismissed; the toast hides with its last one.
            notification.reminders.removeIf(reminder -> !this.manager.isActive(reminder));
            // hideAt is set only once (-1 means not hiding), so the slide-out timer never
            // restarts.
            if (notification.hideAt < 0
                    && (notification.reminders.isEmpty() || now - notification.shownAt > visibleMs)) {
                notification.hideAt = now;
            }

            float progress;
            if (notification.hideAt >= 0) {
                // Progress runs from 1 back to 0 over SLIDE_MS. The toast is removed once it
                // reaches 0.
                progress = 1f - Mth.clamp((now - notification.hideAt) / (float) SLIDE_MS, 0f, 1f);
                if (progress <= 0f) {
                    it.remove();
                    continue;
                }
            } else {
                progress = Mth.clamp((now - notification.shownAt) / (float) SLIDE_MS, 0f, 1f);
            }
            // Timers and removal keep running while the HUD is hidden. Emptied toasts are skipped
            // because draw calls getFirst on the list.
            if (Compat.isHudHidden(client) || notification.reminders.isEmpty()) continue;

            // Progress 0 puts the toast at the right edge, off screen. Progress 1 puts it fully in
            // at guiWidth - 176.
            int x = context.guiWidth() - Math.round(WIDTH * easeOut(progress));
            draw(context, client.font, player, dimension, notification, x, y);
            // The step to the next toast (54 px) shrinks with the eased progress, so toasts below
            // rise smoothly while one slides out.
            y += Math.round((HEIGHT + 2) * easeOut(progress));
        }
    }

    private void draw(GuiGraphicsExtractor context, Font font, LocalPlayer player,
                      String dimension, Notification notification, int x, int y) {
        // Must stay paired with popLayer at the end of draw.
        Compat.pushLayer(context);
        drawBackground(context, x, y, WIDTH, HEIGHT);

        ForgottenReminder lead = notification.reminders.getFirst();
        Compat.item(context, lead.icon(), x + 8, y + 18);

        int textX = x + 30;
        int textWidth = WIDTH - 36;
        // Heading in yellow, "⚠"-flagged so it is not colour-only.
        Compat.text(context, font, "⚠ Forgotten Item", textX, y + 7, 0xFFFFFF55, false);
        // Full-strength name with its count, and — whenever more was grouped or a detail is
        // known — a dimmed notice after it.
        String name = lead.count() > 1 ? lead.name() + " ×" + lead.count() : lead.name();
        // A grouped count takes precedence over the detail. The detail is left out when the name
        // already contains it.
        String extra = notification.reminders.size() > 1
                ? " +" + (notification.reminders.size() - 1) + " more"
                : !lead.detail().isEmpty() && !lead.name().contains(lead.detail())
                        ? " (" + lead.detail() + ")" : "";
        String nameLine = font.plainSubstrByWidth(name, textWidth);
        Compat.text(context, font, nameLine, textX, y + 18, 0xFFFFFFFF, false);
        int nameWidth = font.width(nameLine);
        // The dimmed notice only appears if the name left room, and it is cut to the remaining
        // width.
        if (!extra.isEmpty() && nameWidth < textWidth) {
            Compat.text(context, font, font.plainSubstrByWidth(extra, textWidth - nameWidth),
                    textX + nameWidth, y + 18, 0xFFA0A0A0, false);
        }

        String where;
        // Distance and direction only make sense in the player's own dimension. Otherwise the
        // dimension is named instead.
        if (lead.location().dimension().equals(dimension)) {
            Vec3 center = lead.location().center();
            int distance = (int) Math.round(center.distanceTo(player.position()));
            where = lead.location().label() + " • " + distance + "m "
                    + Directions.phrase(Directions.relativeYaw(player, center));
        } else {
            where = lead.location().label() + " • in "
                    + Directions.dimensionName(lead.location().dimension());
        }
        Compat.text(context, font, font.plainSubstrByWidth(where, textWidth), textX, y + 29, 0xFFC0C0C0, false);
        String hint = NorvoBexClient.keys().locate().getTranslatedKeyMessage().getString() + " Locate  ·  "
                + NorvoBexClient.keys().dismiss().getTranslatedKeyMessage().getString() + " Dismiss";
        Compat.text(context, font, font.plainSubstrByWidth(hint, textWidth), textX, y + 40, 0xFF808080, false);

        Compat.popLayer(context);
    }

    /** The advancement toast's frame, one slice at a time: corners unscaled, edges tiled. */
    private static void drawBackground(GuiGraphicsExtractor context, int x, int y, int width, int height) {
        int texW = 160;
        int texH = 32;
        int border = 4;
        // Column and row slices combine into a grid, and each cell is drawn from its matching
        // texture region.
        int[][] columns = slices(width, texW, border);
        int[][] rows = slices(height, texH, border);
        for (int[] row : rows) {
            for (int[] column : columns) {
                Compat.spriteRegion(context, BACKGROUND, texW, texH, column[1], row[1],
                        x + column[0], y + row[0], column[2], row[2]);
            }
        }
    }

    /** {offset, texture offset, length} slices splitting a run into border, tiles, border. */
    private static int[][] slices(int length, int textureLength, int border) {
        List<int[]> pieces = new ArrayList<>();
        pieces.add(new int[] {0, 0, border});
        int middle = textureLength - 2 * border;
        // Tiles the middle until the far border. For 176 against a 160 texture with border 4, the
        // middle is 152 and the slices are {0,0,4}, {4,4,152}, {156,4,16} and {172,156,4}.
        for (int offset = border; offset < length - border; offset += middle) {
            pieces.add(new int[] {offset, border, Math.min(middle, length - border - offset)});
        }
        pieces.add(new int[] {length - border, textureLength - border, border});
        return pieces.toArray(new int[0][]);
    }

    /** Vertical offset so toasts sit below active status-effect icons instead of over them. */
    private static int topOffset(LocalPlayer player) {
        boolean beneficial = false;
        boolean harmful = false;
        for (MobEffectInstance effect : player.getActiveEffects()) {
            // Only effects that show an icon count.
            if (!effect.showIcon()) continue;
            if (effect.getEffect().value().isBeneficial()) beneficial = true;
            else harmful = true;
        }
        // Harmful icons sit in a second row below the beneficial ones, so any harmful effect needs
        // the deeper offset.
        return harmful ? 52 : beneficial ? 27 : 2;
    }

    /**
     * Cubic ease-out: 0 maps to 0, 0.5 to 0.875, and 1 to 1.
     */
    private static float easeOut(float t) {
        float inv = 1f - t;
        return 1f - inv * inv * inv;
    }
}
