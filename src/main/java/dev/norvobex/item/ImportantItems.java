/*
 * Keeps the items the player has marked by hand, keyed by the ItemIdentity key in the order they
 * were marked, with a dirty flag that callers read and reset through consumeDirty to know when to
 * save. toggle adds or removes an entry from a live stack, remove drops one by key alone, and
 * fromJson replaces every entry from saved JSON without setting the dirty flag. A side set of item
 * types lets callers rule out unmarked types before building a full key; removals and loads
 * rebuild it from the stored ids, while adding only inserts into it.
 */
package dev.norvobex.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.norvobex.compat.Compat;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ImportantItems {
    public record Entry(String key, String itemId, String name, String detail, boolean glint) {
        public ItemStack icon() {
            return IconStacks.of(itemId, glint);
        }
    }

    /**
     * LinkedHashMap so entries() and toJson list marks in the order they were made.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    /** Item types of the marked entries, a cheap pre-check before building a key. */
    private final Set<Item> markedTypes = new HashSet<>();
    private boolean dirty;

    public boolean isMarked(String key) {
        return entries.containsKey(key);
    }

    /** Filter only: true means the item type has at least one marked entry. */
    public boolean mayBeMarked(Item item) {
        return markedTypes.contains(item);
    }

    public boolean toggle(ItemStack stack) {
        ItemIdentity identity = ItemIdentity.of(stack);
        // Removal is rebuilt rather than patched because another entry may share the item type,
        // such as a plain and an enchanted pickaxe; returning false tells the caller the item is
        // now unmarked.
        if (entries.remove(identity.key()) != null) {
            rebuildTypes();
            dirty = true;
            return false;
        }
        // Id, name, detail and glint are captured now so the list can draw the entry later without
        // the stack.
        entries.put(identity.key(), new Entry(identity.key(),
                BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(),
                ItemIdentity.displayName(stack), ItemIdentity.detail(stack),
                ItemIdentity.hasGlint(stack)));
        markedTypes.add(stack.getItem());
        dirty = true;
        return true;
    }

    /**
     * Stop tracking by key, so a marked item can be unmarked without its
     * instance still being held.
     */
    public void remove(String key) {
        if (entries.remove(key) != null) {
            rebuildTypes();
            dirty = true;
        }
    }

    public Collection<Entry> entries() {
        // Read-only view over the live map, not a copy.
        return Collections.unmodifiableCollection(entries.values());
    }

    public boolean consumeDirty() {
        boolean was = dirty;
        dirty = false;
        return was;
    }

    /**
     * Only entries whose stored id parses as an Identifier contribute a type.
     */
    private void rebuildTypes() {
        markedTypes.clear();
        for (Entry entry : entries.values()) {
            Identifier id = Identifier.tryParse(entry.itemId());
            if (id != null) {
                markedTypes.add(Compat.item(id));
            }
        }
    }

    public JsonArray toJson() {
        JsonArray array = new JsonArray();
        for (Entry entry : entries.values()) {
            JsonObject object = new JsonObject();
            object.addProperty("key", entry.key());
            object.addProperty("item", entry.itemId());
            object.addProperty("name", entry.name());
            object.addProperty("detail", entry.detail());
            object.addProperty("glint", entry.glint());
            array.add(object);
        }
        return array;
    }

    /**
     * A missing detail becomes an empty string and a missing glint becomes false.
     */
    public void fromJson(JsonArray array) {
        entries.clear();
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            String key = object.get("key").getAsString();
            entries.put(key, new Entry(key, object.get("item").getAsString(), object.get("name").getAsString(),
                    object.has("detail") ? object.get("detail").getAsString() : "",
                    object.has("glint") && object.get("glint").getAsBoolean()));
        }
        // Without this the type pre-check would still reflect the entries held before loading.
        rebuildTypes();
    }
}
