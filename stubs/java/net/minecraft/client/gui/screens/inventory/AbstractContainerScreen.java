// Stand-in for Minecraft's AbstractContainerScreen (the game can't be had here): a menu's slots on the
// screen; the slot under the mouse is the hovered one. It implements the mod's HandledScreenAccessor
// itself, since no mixin is woven here.
package net.minecraft.client.gui.screens.inventory;

import dev.norvobex.mixin.HandledScreenAccessor;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen
        implements HandledScreenAccessor {
    protected final T menu;
    public int leftPos;
    public int topPos;
    private Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        // A fixed 176 by 222 frame is centred, while Minecraft's screens centre their own
        // imageWidth and imageHeight.
        leftPos = (width - 176) / 2;
        topPos = (height - 222) / 2;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            double dx = mouseX - leftPos - slot.x;
            double dy = mouseY - topPos - slot.y;
            // Only the 16-pixel square counts, while Minecraft's hover check reaches one pixel
            // further on each side.
            if (dx >= 0 && dy >= 0 && dx < 16 && dy < 16) return slot;
        }
        return null;
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        hoveredSlot = slotAt(mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        Slot slot = slotAt(event.x(), event.y());
        if (slot == null) return false;
        // The menu is changed here directly, with no packet and no click type, unlike Minecraft,
        // which goes through the game mode.
        menu.clicked(menu.slots.indexOf(slot), event.button(), minecraft.player);
        return true;
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        for (Slot slot : menu.slots) {
            if (slot.hasItem()) context.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
    }

    @Override
    public Slot norvobex$getFocusedSlot() {
        return hoveredSlot;
    }
}
