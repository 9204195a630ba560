// Stand-in for Minecraft's AbstractContainerMenu (the game can't be had here): a menu's slots and the
// cursor stack. initializeContents ends with what the mod's ScreenHandlerMixin injects there, since no
// mixin is woven here. serverContainer is the stand-in server's side, brought in step on close.
package net.minecraft.world.inventory;

import dev.norvobex.NorvoBexClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    public Container serverContainer;

    protected void addContainerAndInventory(Container container, Inventory inventory, int rows) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            slots.add(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
        int top = 31 + rows * 18;
        for (int i = 9; i < 36; i++) {
            slots.add(new Slot(inventory, i, 8 + i % 9 * 18, top + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            slots.add(new Slot(inventory, i, 8 + i * 18, top + 58));
        }
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /** The server's full sync: every slot and the cursor replaced at once. */
    public void initializeContents(int revision, List<ItemStack> stacks, ItemStack cursorStack) {
        for (int i = 0; i < stacks.size(); i++) {
            slots.get(i).set(stacks.get(i));
        }
        setCarried(cursorStack);
        NorvoBexClient.onFullSync(this);
    }

    /** A left click picks up, puts down or swaps with the cursor; other buttons do nothing here. */
    public void clicked(int slotIndex, int button, Player player) {
        if (button != 0 || slotIndex < 0) return;
        Slot slot = slots.get(slotIndex);
        ItemStack inSlot = slot.getItem();
        slot.set(carried);
        carried = inSlot;
    }

    /** The cursor stack goes back to the inventory, and the server keeps what the slots now hold. */
    public void removed(Player player) {
        if (!carried.isEmpty()) player.getInventory().add(carried);
        carried = ItemStack.EMPTY;
        if (serverContainer != null) {
            for (int i = 0; i < serverContainer.getContainerSize(); i++) {
                serverContainer.setItem(i, slots.get(i).getItem().copy());
            }
        }
    }
}
