/*
 * Notifies the client code, passing the menu itself, whenever a container menu has its full
 * contents initialized from a sync.
 */
package dev.norvobex.mixin;

import dev.norvobex.NorvoBexClient;

import java.util.List;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class ScreenHandlerMixin {
    /**
     * TAIL runs after every slot and the cursor stack have been written, so the callback sees the
     * synced contents.
     */
    @Inject(method = "initializeContents", at = @At("TAIL"))
    private void norvobex$afterFullSync(int revision, List<ItemStack> stacks, ItemStack cursorStack, CallbackInfo ci) {
        NorvoBexClient.onFullSync((AbstractContainerMenu) (Object) this);
    }
}
