package dev.norvobex.detect;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.norvobex.NorvoBexClient;
import dev.norvobex.compat.Compat;
import dev.norvobex.config.NorvoBexConfig;
import dev.norvobex.item.PlayerInventories;
import dev.norvobex.tracking.ContainerLocation;
import dev.norvobex.tracking.InventorySnapshot;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks pending forgotten item reminders and releases them on the configured schedule. Rule evaluation
 * happens in {@link NorvoBexDetector}; this decides <i>when</i>.
 */
public final class ReminderManager {
    /** A reminder is never offered within this many ticks of being created. */
    private static final int MIN_DELAY_TICKS = 100;
    /** Abandon a pending reminder older than this — the item was probably stored on purpose. */
    private static final int PENDING_LIFETIME_TICKS = 30 * 60 * 20;
    /** Drop a warned reminder after this long. */
    private static final int WARNED_LIFETIME_TICKS = 5 * 60 * 20;
    /** Within this distance the player has arrived and the indicator is no longer needed. */
    private static final double ARRIVAL_DISTANCE = 4.0;
    /** Same item, same container: a second warning inside this window stays quiet. */
    private static final long REPEAT_COOLDOWN_MS = 10 * 60 * 1000L;
    /**
     * Ten ticks means range and world checks run twice a second at 20 ticks per second.
     */
    private static final int CHECK_INTERVAL_TICKS = 10;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final NorvoBexConfig config;
    private final List<ForgottenReminder> reminders = new ArrayList<>();
    /**
     * Keyed by cooldownKey(). Entries stay after a reminder is resolved, dismissed or cleared, so
     * a re-created reminder still respects the cooldown.
     */
    private final Map<String, Long> lastWarnedMs = new HashMap<>();
    /**
     * The default listener does nothing, so warn() can call it without a null check.
     */
    private Listener listener = reminders -> {
    };

    private @Nullable String worldKey;
    private @Nullable String lastDimension;
    private boolean wasDead;
    /** The reminder the indicator was last pointed at; {@link #locate} moves past it. */
    private @Nullable ForgottenReminder focus;

    public ReminderManager(NorvoBexConfig config) {
        this.config = config;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Adds a reminder, merging into an existing one for the same item in the same container. */
    void add(ForgottenReminder reminder) {
        for (var existing : reminders) {
            // Merging needs both the same item key and the same container; the same item in
            // another container stays a separate reminder.
            if (existing.itemKey.equals(reminder.itemKey) && existing.location.sameContainer(reminder.location)) {
                existing.count += reminder.count;
                // A new deposit restarts the reminder so it is warned about again.
                existing.state = ForgottenReminder.State.PENDING;
                existing.ageTicks = 0;
                existing.armed = true;
                existing.indicatorVisible = false;
                return;
            }
        }
        reminders.add(reminder);
    }

    /**
     * Reconciles reminders for {@code location} against its current {@code contents}: a reminder whose
     * item is no longer inside is resolved; otherwise its count is clamped to what is actually there.
     * Reminders for other containers are untouched.
     */
    void reconcileContainer(ContainerLocation location, InventorySnapshot contents) {
        var iterator = reminders.iterator();
        // An explicit iterator lets resolve() remove entries while the loop is running.
        while (iterator.hasNext()) {
            var reminder = iterator.next();
            if (!reminder.location.sameContainer(location)) continue;
            int inside = contents.count(reminder.itemKey);
            if (inside <= 0) {
                resolve(iterator, reminder, "no longer in the " + location.label());
            } else {
                // For example, a reminder for 5 with only 2 inside drops to 2; it never rises
                // above what was deposited.
                reminder.count = Math.min(reminder.count, inside);
            }
        }
    }

    /**
     * Advances every reminder and emits one consolidated warning for those that should be shown. Ages,
     * death and dimension changes are handled every tick; range and world checks run every
     * {@link #CHECK_INTERVAL_TICKS} ticks.
     *
     * <p>While {@code screenBlocksWarnings} no reminder is released.
     */
    public void tick(Player player, boolean screenBlocksWarnings) {
        // The lastDimension check lets the first tick after onJoin fall through, so the tracking
        // fields start from the real state.
        if (reminders.isEmpty() && lastDimension != null) {
            // Keep watching for death and travel even with nothing tracked, or an old death would be
            // re-detected the moment a reminder finally appears.
            lastDimension = dimensionOf(player.level());
            wasDead = player.isDeadOrDying();
            return;
        }
        // Ages advance every tick, including while a screen blocks warnings.
        for (var reminder : reminders) {
            reminder.ageTicks++;
            if (reminder.state == ForgottenReminder.State.WARNED) reminder.warnedTicks++;
        }

        var toWarn = new ArrayList<ForgottenReminder>();
        boolean dead = player.isDeadOrDying();
        // Only the change from alive to dead calls onDeath, not every tick spent dead.
        if (dead && !wasDead) onDeath();
        wasDead = dead;

        String dimension = dimensionOf(player.level());
        // lastDimension is null right after joining, so the first tick never counts as a dimension
        // change.
        if (lastDimension != null && !lastDimension.equals(dimension)) onDimensionChanged(lastDimension);
        lastDimension = dimension;

        // Checks pause while the player is dead, so nothing is released or resolved during that
        // time.
        if (NorvoBexClient.ticks() % CHECK_INTERVAL_TICKS == 0 && !dead) {
            check(player, dimension, screenBlocksWarnings, toWarn);
        }
        // toWarn is empty unless check() ran this tick, so warn() returns straight away on most
        // ticks.
        warn(toWarn, dimension);
    }

    private void check(Player player, String dimension, boolean screenBlocksWarnings,
                       List<ForgottenReminder> toWarn) {
        Set<String> held = PlayerInventories.heldKeys(player);
        Vec3 position = player.position();
        Level world = player.level();
        int warningDistance = config.warningDistance;

        var iterator = reminders.iterator();
        while (iterator.hasNext()) {
            var reminder = iterator.next();
            // Carrying the item again resolves the reminder.
            if (held.contains(reminder.itemKey)) {
                resolve(iterator, reminder, "retrieved");
                continue;
            }

            boolean sameDimension = reminder.location.dimension().equals(dimension);
            // In another dimension the distance is MAX_VALUE, so the range tests below cannot
            // pass.
            double distance = sameDimension ? reminder.location.center().distanceTo(position) : Double.MAX_VALUE;
            if (reminder.indicatorVisible && distance < ARRIVAL_DISTANCE) reminder.indicatorVisible = false;

            // Warned reminders are only expired here; they are never queued to be warned again.
            if (reminder.state == ForgottenReminder.State.WARNED) {
                if (reminder.warnedTicks > WARNED_LIFETIME_TICKS) resolve(iterator, reminder, "expired");
                continue;
            }

            if (reminder.ageTicks > PENDING_LIFETIME_TICKS) {
                resolve(iterator, reminder, "stayed nearby for a long time, assuming it was stored on purpose");
                continue;
            }

            if (!sameDimension) {
                // Only warn if the player actually left the container's dimension during this session.
                if (reminder.leftDimension && reminder.armed && reminder.ageTicks >= MIN_DELAY_TICKS
                        && !screenBlocksWarnings) {
                    toWarn.add(reminder);
                }
                continue;
            }
            // Being back in the container's dimension means a later departure must be detected
            // again before a cross-dimension warning.
            reminder.leftDimension = false;

            // Only checked in the same dimension, because world is the player's current level.
            if (containerGone(world, reminder.location)) {
                resolve(iterator, reminder, "the " + reminder.location.label() + " is gone");
                continue;
            }

            if (!reminder.armed) {
                // For example, with a warning distance of 40 the reminder re-arms within 20
                // blocks.
                if (distance <= warningDistance / 2.0) reminder.armed = true;
                continue;
            }
            // A pending reminder is released only once the player has moved at least
            // warningDistance away from the container.
            if (reminder.ageTicks >= MIN_DELAY_TICKS && !screenBlocksWarnings
                    && distance >= warningDistance) {
                toWarn.add(reminder);
            }
        }
    }

    /**
     * Whether the tracked container no longer exists. Only judged in chunks the client has loaded; in
     * unloaded chunks the container is assumed to still be there.
     */
    private static boolean containerGone(Level world, ContainerLocation location) {
        int chunkX = SectionPos.blockToSectionCoord(location.pos().getX());
        int chunkZ = SectionPos.blockToSectionCoord(location.pos().getZ());
        // The container is reported gone only when its chunk is loaded and the container is
        // missing.
        return world.getChunkSource().hasChunk(chunkX, chunkZ) && !location.stillExists(world);
    }

    private void warn(List<ForgottenReminder> toWarn, String dimension) {
        if (toWarn.isEmpty()) return;
        long nowMs = System.currentTimeMillis();
        var warned = new ArrayList<ForgottenReminder>();
        for (var reminder : toWarn) {
            Long previous = lastWarnedMs.get(reminder.cooldownKey());
            // Inside the cooldown the reminder is removed entirely instead of being kept pending.
            if (previous != null && nowMs - previous < REPEAT_COOLDOWN_MS) {
                reminders.remove(reminder);
                NorvoBexClient.debug("§7Not warning again about " + reminder.name + " (recently warned)");
                continue;
            }
            lastWarnedMs.put(reminder.cooldownKey(), nowMs);
            reminder.state = ForgottenReminder.State.WARNED;
            reminder.warnedTicks = 0;
            reminder.indicatorVisible = false;
            warned.add(reminder);
        }
        if (warned.isEmpty()) return;

        // The most important reminder leads and gets the indicator.
        warned.sort(Comparator.comparingInt((ForgottenReminder r) -> r.importance).reversed());
        var lead = warned.getFirst();
        // The lead becomes the focus even when the indicator cannot be shown in this dimension.
        if (config.directionIndicator && lead.location.dimension().equals(dimension)) showIndicator(lead);
        focus = lead;
        listener.onWarned(Collections.unmodifiableList(warned));
    }

    private void onDeath() {
        // After a death, hide indicators and disarm pending reminders until the player comes back near them.
        for (var reminder : reminders) {
            reminder.indicatorVisible = false;
            // Warned reminders keep their state; only pending ones have to be re-armed.
            if (reminder.state == ForgottenReminder.State.PENDING) reminder.armed = false;
        }
    }

    /**
     * Hiding indicators here also covers reminders in other dimensions, since only one indicator
     * is shown at a time.
     */
    private void onDimensionChanged(String previousDimension) {
        for (var reminder : reminders) {
            // The indicator cannot point through a portal.
            reminder.indicatorVisible = false;
            if (reminder.state != ForgottenReminder.State.PENDING) continue;
            if (!reminder.location.dimension().equals(previousDimension)) continue;
            // An ender chest travels with you, so there is nothing to wait for.
            if (reminder.location.kind() == ContainerLocation.Kind.ENDER_CHEST) continue;
            reminder.leftDimension = true;
        }
    }

    private void resolve(Iterator<ForgottenReminder> iterator, ForgottenReminder reminder, String reason) {
        iterator.remove();
        // focus is cleared here so that locate() and dismissFocused() do not act on a removed
        // reminder.
        if (focus == reminder) focus = null;
        NorvoBexClient.debug("§aResolved " + reminder.name + ": " + reason);
    }

    /**
     * Points the indicator at the next reminder in the player's current dimension after the one already
     * focused, so calling this again cycles through the containers — never one on another level.
     *
     * <p>Warned reminders come first, then newer ones before older ones.
     *
     * @return the reminder now pointed at, or {@code null} if this level has no reminders
     */
    public @Nullable ForgottenReminder locate(Player player) {
        String dimension = dimensionOf(player.level());
        var candidates = new ArrayList<ForgottenReminder>();
        for (var reminder : reminders) {
            if (reminder.location.dimension().equals(dimension)) candidates.add(reminder);
        }
        if (candidates.isEmpty()) return null;

        // Warned first, then newest first.
        candidates.sort(Comparator
                .comparing((ForgottenReminder r) -> r.state != ForgottenReminder.State.WARNED)
                .thenComparing(Comparator.comparingLong((ForgottenReminder r) -> r.createdAtMs).reversed()));

        // Step past the current focus so repeated calls never land on the same one twice.
        int index = focus != null && focus.indicatorVisible ? candidates.indexOf(focus) + 1 : 0;
        var target = candidates.get(index % candidates.size());
        // Resetting warnedTicks gives the located reminder a full warned lifetime again.
        target.warnedTicks = 0;
        showIndicator(target);
        focus = target;
        return target;
    }

    /**
     * Dismisses the focused reminder, else the most recently warned one, and returns it so the caller can
     * describe what was cleared, or {@code null} if there was nothing to dismiss.
     */
    public @Nullable ForgottenReminder dismissFocused() {
        // focus may no longer be tracked, so membership is checked before falling back.
        var target = focus != null && reminders.contains(focus) ? focus : latestWarned();
        if (target != null) dismiss(target);
        return target;
    }

    public void dismiss(ForgottenReminder reminder) {
        reminders.remove(reminder);
        if (focus == reminder) focus = null;
    }

    public void clear() {
        reminders.clear();
        focus = null;
    }

    private void showIndicator(ForgottenReminder target) {
        // At most one reminder has its indicator shown at a time.
        for (var reminder : reminders) reminder.indicatorVisible = reminder == target;
    }

    public boolean isActive(ForgottenReminder reminder) {
        return reminders.contains(reminder);
    }

    public @Nullable ForgottenReminder indicatorTarget(String dimension) {
        for (var reminder : reminders) {
            if (reminder.indicatorVisible && reminder.location.dimension().equals(dimension)) return reminder;
        }
        return null;
    }

    private @Nullable ForgottenReminder latestWarned() {
        ForgottenReminder latest = null;
        for (var reminder : reminders) {
            if (reminder.state == ForgottenReminder.State.WARNED
                    && (latest == null || reminder.warnedTicks < latest.warnedTicks)) {
                latest = reminder;
            }
        }
        return latest;
    }

    public List<ForgottenReminder> all() {
        // The view is read-only but live, so it reflects later changes to the list.
        return Collections.unmodifiableList(reminders);
    }

    public static String dimensionOf(Level world) {
        return Compat.id(world.dimension());
    }

    // --- persistence ---------------------------------------------------------------------------

    private static Path file() {
        return NorvoBexConfig.directory().resolve("reminders.json");
    }

    /** Restores the world's reminders. Call after the world is joined. */
    public void onJoin(String worldKey) {
        this.worldKey = worldKey;
        // State from the previous world is cleared before this world's reminders are loaded.
        reminders.clear();
        focus = null;
        lastDimension = null;
        wasDead = false;

        var all = readAll();
        if (all != null && all.has(worldKey)) {
            for (var element : all.getAsJsonArray(worldKey)) {
                try {
                    var reminder = ForgottenReminder.fromJson(element.getAsJsonObject());
                    reminder.indicatorVisible = false; // a steering arrow never survives a relaunch
                    reminders.add(reminder);
                } catch (RuntimeException e) {
                    NorvoBexClient.LOGGER.warn("Skipping unreadable reminder", e);
                }
            }
        }
    }

    public void onLeave() {
        if (worldKey == null) return;
        // The whole file is reread and only this world's entry is replaced, so other worlds'
        // reminders are kept. A file that can't be read is not written over.
        var all = readAll();
        var array = new JsonArray();
        for (var reminder : reminders) array.add(reminder.toJson());
        if (all != null) {
            // A world with no reminders is removed from the file instead of being stored as an
            // empty array.
            if (array.isEmpty()) all.remove(worldKey); else all.add(worldKey, array);
            try {
                Files.createDirectories(file().getParent());
                try (var writer = Files.newBufferedWriter(file())) {
                    GSON.toJson(all, writer);
                }
            } catch (Exception e) {
                NorvoBexClient.LOGGER.warn("Could not save Forgotten Item reminders", e);
            }
        }
        // State is cleared even when writing failed, so a later onLeave without an onJoin writes
        // nothing.
        worldKey = null;
        reminders.clear();
        focus = null;
    }

    /** Every world's reminders, or {@code null} when the file exists but can't be read. */
    private static @Nullable JsonObject readAll() {
        if (Files.exists(file())) {
            try (var reader = Files.newBufferedReader(file())) {
                // A non-object top level throws here and, like any other read error, results in
                // null.
                return JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                NorvoBexClient.LOGGER.warn("Could not read Forgotten Item reminders", e);
                return null;
            }
        }
        return new JsonObject();
    }

    /** Called with the reminders that have just been warned about, most important first. */
    public interface Listener {
        /**
         * The list is read-only and holds only reminders that were actually warned, not ones held
         * back by the cooldown.
         */
        void onWarned(List<ForgottenReminder> warned);
    }
}
