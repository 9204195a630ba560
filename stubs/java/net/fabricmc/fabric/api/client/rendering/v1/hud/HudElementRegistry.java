// Stand-in for Fabric API's HudElementRegistry (not served by any registry reached here): the HUD elements, drawn in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Event<HudElement> ELEMENTS = new Event<>();

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.register(element);
    }

    public static List<HudElement> elements() {
        return ELEMENTS.listeners();
    }
}
