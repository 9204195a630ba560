// Stand-in for Minecraft's ChestMenu (the game can't be had here): a chest, barrel or ender chest menu
// of 3 or 6 rows, then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(int containerId, Inventory inventory, Container container, int rows) {
        this.rows = rows;
        addContainerAndInventory(container, inventory, rows);
    }

    public int getRowCount() {
        return rows;
    }
}
