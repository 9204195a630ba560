package dev.norvobex.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * On-device carry history. Every few seconds the trackable items the player
 * carries are sampled; the counts decay with a half-life of 7200 samples, so
 * long-standing habits outweigh brief ones. An item seen in most samples is
 * one the player habitually carries.
 *
 * <p>Nothing here depends on anything being marked, so history accumulates
 * from the first tick.
 *
 * <p>Decay is applied per-sample rather than per wall-clock time, so the
 * half-life means half-life *in play* — leaving the game does not age data.
 */
public final class CarryHistory {
    /** Both timers run on world ticks. */
    public static final int PRESENCE_INTERVAL_TICKS = 20;
    /**
     * Samples are taken only while learning is on. Presence runs every PRESENCE_INTERVAL_TICKS
     * ticks regardless of learning.
     */
    public static final int SAMPLE_INTERVAL_TICKS = 100;
    /** Minimum continuous carry, in ticks, that an item is expected to reach. */
    public static final long MIN_CARRY_TICKS = 900L;
    /**
     * Per-sample factor chosen so a weight halves after 7200 samples: DECAY^7200 = 0.5, roughly
     * 0.999904 per sample. At one sample per 100 ticks, that is 720,000 ticks of play with
     * learning on.
     */
    private static final double DECAY = Math.pow(0.5, 1.0 / 7200.0);
    /** Samples after which (total occurrences) habit stops climbing. */
    private static final double FULL_CONFIDENCE_SAMPLES = 120.0;
    private static final int MAX_ENTRIES = 256;
    /** Ticks to ignore after the player is replaced; see onPlayerChanged(). */
    private static final long PLAYER_CHANGE_GRACE_TICKS = 40L;

    /**
     * Mutable record for one identity key. Every sample that sees the item rewrites its display
     * fields from the stack.
     */
    public static final class Entry {
        final String key;
        String itemId;
        String name;
        String detail;
        boolean glint;
        double presence;
        double observed;
        long lastSeenMs;

        Entry(String key) {
            this.key = key;
        }

        public String key() {
            return key;
        }

        public String name() {
            return name;
        }

        public String detail() {
            return detail;
        }

        public ItemStack icon() {
            return IconStacks.of(itemId, glint);
        }

        /** Weighted fraction of samples where the item was carried. */
        public double frequency() {
            // The guard avoids dividing by zero, and the cap keeps the result at most 1. For
            // example, presence 60 over observed 120 gives 0.5.
            return observed <= 0 ? 0 : Math.min(1.0, presence / observed);
        }

        /** 0..1, grows with the number of samples. */
        public double confidence() {
            // Reaches 1.0 once the decayed sample count hits 120, so new entries carry little
            // weight at first.
            return Math.min(1.0, observed / FULL_CONFIDENCE_SAMPLES);
        }
    }

    private final Map<String, Entry> entries = new HashMap<>();
    /** key -> tick of the current continuous carry. */
    private final Map<String, Long> presentSince = new HashMap<>();
    private boolean backdateNextPresence = true;
    private long graceUntilTick;
    private boolean dirty;

    /**
     * Called when the local player is replaced. Tracking pauses for a short
     * grace period, and the next presence update backdates what is carried.
     */
    public void onPlayerChanged(long now) {
        backdateNextPresence = true;
        graceUntilTick = now + PLAYER_CHANGE_GRACE_TICKS;
    }

    /**
     * Expected once per tick. Presence and sampling each fire on their own interval, and both
     * share one inventory scan.
     */
    public void tick(Player player, long now, ItemImportance importance, boolean learning) {
        // Nothing runs during the grace period, not even presence. The backdate flag stays set, so
        // the first tick after grace still backdates.
        if (now < graceUntilTick) {
            return;
        }
        // A pending backdate forces a presence update off the 20-tick grid, so it lands on the
        // first tick allowed.
        boolean presenceDue = backdateNextPresence || now % PRESENCE_INTERVAL_TICKS == 0;
        boolean sampleDue = learning && now % SAMPLE_INTERVAL_TICKS == 0;
        if (!presenceDue && !sampleDue) {
            return;
        }
        Map<String, ItemStack> carried = new HashMap<>();
        PlayerInventories.forEachDeep(player, stack -> {
            if (importance.isTrackable(stack)) {
                // Several stacks with the same identity collapse to one key. The first stack
                // visited supplies the display fields.
                carried.putIfAbsent(ItemIdentity.of(stack).key(), stack);
            }
        });
        if (presenceDue) {
            updatePresence(carried, now);
        }
        if (sampleDue) {
            sample(carried);
        }
    }

    /**
     * Records when each carried item started being carried. On the first
     * update after start or a player change, items already present are
     * backdated by MIN_CARRY_TICKS instead of counting as fresh.
     */
    private void updatePresence(Map<String, ItemStack> carried, long now) {
        // Example: a backdate at now=1000 stores 100, so carriedTicks reports 900
        // (MIN_CARRY_TICKS) at once.
        long since = backdateNextPresence ? now - MIN_CARRY_TICKS : now;
        backdateNextPresence = false;
        for (String key : carried.keySet()) {
            // Keys already present keep their earlier start, which keeps continuous carries
            // continuous.
            presentSince.putIfAbsent(key, since);
        }
        // Keys no longer carried are dropped, so carrying the item again starts from the current
        // tick.
        presentSince.keySet().retainAll(carried.keySet());
    }

    private void sample(Map<String, ItemStack> carried) {
        // Every existing entry decays first and gains one observation whether or not it is
        // carried. New entries below start at 1.0 without decay.
        for (Entry entry : entries.values()) {
            entry.presence *= DECAY;
            entry.observed = entry.observed * DECAY + 1.0;
        }
        long nowMs = System.currentTimeMillis();
        carried.forEach((key, stack) -> {
            Entry tracked = entries.get(key);
            if (tracked == null) {
                tracked = new Entry(key);
                tracked.observed = 1.0; // this sample itself
                entries.put(key, tracked);
            }
            tracked.presence += 1.0;
            tracked.lastSeenMs = nowMs;
            tracked.itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            tracked.name = ItemIdentity.displayName(stack);
            tracked.detail = ItemIdentity.detail(stack);
            tracked.glint = ItemIdentity.hasGlint(stack);
        });
        // This removes at most one entry per sample: the one with the oldest wall-clock
        // lastSeenMs.
        if (entries.size() > MAX_ENTRIES) {
            entries.values().stream()
                    .min(Comparator.comparingLong(e -> e.lastSeenMs))
                    .ifPresent(oldest -> entries.remove(oldest.key));
        }
        dirty = true;
    }

    public long carriedTicks(String key, long now) {
        Long since = presentSince.get(key);
        // Returns 0 for keys not currently carried. Values are clamped at 0 in case now is earlier
        // than the stored start.
        return since == null ? 0 : Math.max(0, now - since);
    }

    /** Signed score adjustment from habit; 0 when the item was never tracked. */
    public int adjustment(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return 0;
        }
        // Ranges from -15 (never carried) to +35 (always carried) at full confidence, and is 0 at
        // frequency 0.3. For example, confidence 0.5 and frequency 0.8 give 0.5 × 25 = 12.5, which
        // rounds to 13.
        return (int) Math.round(entry.confidence() * (entry.frequency() * 50.0 - 15.0));
    }

    public Entry get(String key) {
        return entries.get(key);
    }

    public List<Entry> topCarried(int limit) {
        List<Entry> list = new ArrayList<>();
        for (Entry entry : entries.values()) {
            // Only entries with enough samples and a recorded name are offered.
            if (entry.confidence() >= 0.25 && entry.name != null) {
                list.add(entry);
            }
        }
        // Highest frequency first. The returned sublist is a view of this list.
        list.sort(Comparator.comparingDouble(Entry::frequency).reversed());
        return list.size() > limit ? list.subList(0, limit) : list;
    }

    /**
     * Current carry durations survive, so carriedTicks keeps its values after learned habits are
     * cleared.
     */
    public void clearLearned() {
        entries.clear();
        // presentSince is left untouched.
        dirty = true;
    }

    /**
     * Reports and resets in one step, so only the first caller after a change sees true.
     */
    public boolean consumeDirty() {
        boolean was = dirty;
        dirty = false;
        return was;
    }

    public JsonArray toJson() {
        JsonArray array = new JsonArray();
        for (Entry entry : entries.values()) {
            JsonObject object = new JsonObject();
            object.addProperty("key", entry.key);
            object.addProperty("item", entry.itemId);
            object.addProperty("name", entry.name);
            object.addProperty("detail", entry.detail);
            object.addProperty("glint", entry.glint);
            object.addProperty("presence", entry.presence);
            object.addProperty("observed", entry.observed);
            object.addProperty("lastSeen", entry.lastSeenMs);
            array.add(object);
        }
        return array;
    }

    public void fromJson(JsonArray array) {
        // Replaces all entries and does not mark them dirty. The fields key, item, name, presence,
        // observed and lastSeen are required; detail and glint default to empty and false.
        entries.clear();
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            Entry entry = new Entry(object.get("key").getAsString());
            entry.itemId = object.get("item").getAsString();
            entry.name = object.get("name").getAsString();
            entry.detail = object.has("detail") ? object.get("detail").getAsString() : "";
            entry.glint = object.has("glint") && object.get("glint").getAsBoolean();
            entry.presence = object.get("presence").getAsDouble();
            entry.observed = object.get("observed").getAsDouble();
            entry.lastSeenMs = object.get("lastSeen").getAsLong();
            entries.put(entry.key, entry);
        }
    }
}
