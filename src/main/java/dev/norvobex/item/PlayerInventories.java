package dev.norvobex.item;

import dev.norvobex.compat.Compat;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PlayerInventories {
    private PlayerInventories() {
    }

    /**
     * Visits every slot of the player's inventory, the stack held on the
     * cursor, and one level of item-container contents. The caller filters
     * items.
     */
    public static void forEachDeep(Player player, Consumer<ItemStack> visitor) {
        Inventory inventory = player.getInventory();
        // Visits every slot the inventory reports, not just the hotbar.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            visitWithContents(inventory.getItem(slot), visitor);
        }
        // The stack currently held on the cursor of the open menu.
        if (player.containerMenu != null) {
            visitWithContents(player.containerMenu.getCarried(), visitor);
        }
    }

    /**
     * No filtering is applied: the key of every visited stack is included, and duplicates
     * collapse.
     */
    public static Set<String> heldKeys(Player player) {
        Set<String> keys = new HashSet<>();
        forEachDeep(player, stack -> keys.add(ItemIdentity.of(stack).key()));
        return keys;
    }

    private static void visitWithContents(ItemStack stack, Consumer<ItemStack> visitor) {
        if (stack.isEmpty()) {
            return;
        }
        visitor.accept(stack);
        // Contents are visited without their own contents, so nesting is followed only one level
        // deep.
        Compat.contents(stack).forEach(visitor);
    }
}
