package dev.norvobex.tracking;

import java.util.Map;

import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

/**
 * Everything known about one open container, from screen-open to screen-close. The handler
 * reference identifies the session (see {@link ContainerTracker}).
 */
public final class ContainerSession {

    final AbstractContainerMenu handler;
    final ContainerLocation location;
    final InventorySnapshot playerBefore;
    /** Accumulated carried ticks per item identity, captured at screen-open. */
    final Map<String, Long> carriedTicksAtOpen;
    /**
     * Null until the container's contents are seen. It is set at open if they are already present,
     * otherwise by the first full sync.
     */
    @Nullable InventorySnapshot containerBefore;
    /**
     * Set before the detector is called, so one session is never handed over twice.
     */
    boolean closed;

    ContainerSession(AbstractContainerMenu handler, ContainerLocation location,
                     InventorySnapshot playerBefore, Map<String, Long> carriedTicksAtOpen) {
        this.handler = handler;
        this.location = location;
        this.playerBefore = playerBefore;
        this.carriedTicksAtOpen = carriedTicksAtOpen;
    }

    public AbstractContainerMenu handler() { return handler; }
    public ContainerLocation location() { return location; }
    public InventorySnapshot playerBefore() { return playerBefore; }
    @Nullable public InventorySnapshot containerBefore() { return containerBefore; }
    /**
     * An item not held at open reports 0.
     */
    public long carriedTicksAtOpen(String identityKey) { return carriedTicksAtOpen.getOrDefault(identityKey, 0L); }
}
