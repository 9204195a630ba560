package dev.norvobex.item;

import dev.norvobex.compat.Compat;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Building a menu icon from a stored registry id.
 *
 * <p>Shared by the marked list and the carry history so that two places
 * drawing the "same" item cannot disagree about what it looks like. Carries
 * enchantment glint onto the icon so two pickaxes that share an id (one
 * plain, one enchanted) are told apart on sight.
 */
public final class IconStacks {
    private IconStacks() {
    }

    public static ItemStack of(String itemId, boolean glint) {
        Identifier id = Identifier.tryParse(itemId);
        // An id that does not parse is drawn as a barrier.
        ItemStack stack = new ItemStack(id == null ? Items.BARRIER : Compat.item(id));
        if (glint) {
            // Forces the shimmer without copying the enchantments onto the icon stack.
            stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        }
        return stack;
    }
}
