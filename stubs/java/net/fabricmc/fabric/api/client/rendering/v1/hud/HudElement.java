// Stand-in for Fabric API's HudElement (not served by any registry reached here): draws part of the HUD.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface HudElement {
    void extractRenderState(GuiGraphicsExtractor context, DeltaTracker tickCounter);
}
