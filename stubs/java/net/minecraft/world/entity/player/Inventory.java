// Stand-in for Minecraft's Inventory (the game can't be had here): 36 main slots, armour and offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public Inventory() {
        super(41);
    }

    /** Puts the stack into the first empty main slot; false when there is none. */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < 36; slot++) {
            if (getItem(slot).isEmpty()) {
                setItem(slot, stack);
                return true;
            }
        }
        return false;
    }
}
