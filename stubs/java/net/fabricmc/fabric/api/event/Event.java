// Stand-in for Fabric API's Event (not served by any registry reached here): keeps its listeners; the stand-in game calls them
// where the game does. A new game start clears them all, as a new process would.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();

    private final List<T> listeners = new ArrayList<>();

    public Event() {
        ALL.add(this);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public List<T> listeners() {
        return List.copyOf(listeners);
    }

    public static void clearAll() {
        ALL.forEach(event -> event.listeners.clear());
    }
}
