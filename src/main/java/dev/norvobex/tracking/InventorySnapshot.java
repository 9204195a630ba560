package dev.norvobex.tracking;

import dev.norvobex.item.ItemIdentity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A point-in-time capture of item counts, grouped by item identity. The sample stack of each entry
 * is a copy, so it is unaffected by later changes to the underlying inventory.
 */
public final class InventorySnapshot {

    public record Entry(ItemIdentity identity, ItemStack sample, int count) {}

    /**
     * Entries are keyed by identity key. Insertion order keeps entries() in first-seen order.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<>();

    private InventorySnapshot() {}

    public static InventorySnapshot of(Iterable<ItemStack> stacks) {
        InventorySnapshot snap = new InventorySnapshot();
        for (ItemStack stack : stacks) snap.add(stack);
        return snap;
    }

    /** Captures the player inventory plus the currently-carried (cursor) stack. */
    public static InventorySnapshot ofPlayer(Inventory inventory, ItemStack cursorStack) {
        InventorySnapshot snap = new InventorySnapshot();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            snap.add(inventory.getItem(i));
        }
        // An empty cursor stack is skipped by add.
        snap.add(cursorStack);
        return snap;
    }

    /** Captures only the container-side portion of a handled screen, excluding the player inventory. */
    public static InventorySnapshot ofContainer(AbstractContainerMenu handler) {
        InventorySnapshot snap = new InventorySnapshot();
        for (Slot slot : handler.slots) {
            // Slots backed by the player's Inventory are skipped, so only the container's own
            // slots are counted.
            if (!(slot.container instanceof Inventory)) {
                snap.add(slot.getItem());
            }
        }
        return snap;
    }

    private void add(ItemStack stack) {
        if (stack.isEmpty()) return;
        ItemIdentity id = ItemIdentity.of(stack);
        Entry existing = entries.get(id.key());
        // The first stack's copy stays as the sample while counts are summed. For example, stacks
        // of 64 and 10 with one identity give a count of 74.
        entries.put(id.key(), existing == null
            ? new Entry(id, stack.copy(), stack.getCount())
            : new Entry(existing.identity(), existing.sample(), existing.count() + stack.getCount()));
    }

    public int count(String key) {
        Entry e = entries.get(key);
        return e == null ? 0 : e.count();
    }

    public boolean isEmpty() { return entries.isEmpty(); }

    /**
     * Returns a live view of the map values, not a copy.
     */
    public Collection<Entry> entries() { return entries.values(); }
}
