// Stand-in for Minecraft's BossHealthOverlay (the game can't be had here): the boss bars shown. It
// implements the mod's BossBarHudAccessor itself, since no mixin is woven here.
package net.minecraft.client.gui.components;

import dev.norvobex.mixin.BossBarHudAccessor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BossHealthOverlay implements BossBarHudAccessor {
    private final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();

    /** A boss bar the server sent. */
    public void add(LerpingBossEvent event) {
        events.put(event.id(), event);
    }

    @Override
    public Map<UUID, LerpingBossEvent> norvobex$getBossBars() {
        return events;
    }
}
