// Stand-in for Minecraft's ShulkerBoxMenu (the game can't be had here): 27 slots, then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ShulkerBoxMenu extends AbstractContainerMenu {
    public ShulkerBoxMenu(int containerId, Inventory inventory, Container container) {
        addContainerAndInventory(container, inventory, 3);
    }
}
