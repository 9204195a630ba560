/*
 * Exposes the slot under the cursor in a container screen, a private field, through a
 * mixin-generated getter.
 */
package dev.norvobex.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface HandledScreenAccessor {
    @Accessor("hoveredSlot")
    Slot norvobex$getFocusedSlot();
}
