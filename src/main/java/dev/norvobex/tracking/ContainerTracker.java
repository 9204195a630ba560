package dev.norvobex.tracking;

import dev.norvobex.NorvoBexClient;
import dev.norvobex.compat.Compat;
import dev.norvobex.detect.NorvoBexDetector;
import dev.norvobex.item.CarryHistory;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Drives container sessions: matches a recent block interaction to the container screen that
 * opens, snapshots the inventories, and hands the finished session to the detector on close.
 */
public final class ContainerTracker {

    /**
     * A click older than this many ticks when a screen opens is treated as unrelated to that
     * screen.
     */
    private static final long INTERACTION_WINDOW_TICKS = 60;

    private final NorvoBexDetector detector;
    private final CarryHistory history;

    /** The most recent use-block interaction, waiting to be matched against the next screen open. */
    @Nullable private Interaction lastInteraction;
    @Nullable private ContainerSession session;

    private record Interaction(BlockPos pos, String dimension, long tick) {}

    public ContainerTracker(NorvoBexDetector detector, CarryHistory history) {
        this.detector = detector;
        this.history = history;
    }

    /** Pure bookkeeping; never cancels or replaces the use. */
    public InteractionResult onUseBlock(Player player, Level world, InteractionHand hand, BlockHitResult hit) {
        // Only the client-side call is recorded, because screens are matched against it on the
        // client.
        if (Compat.isClientSide(world)) {
            lastInteraction = new Interaction(hit.getBlockPos().immutable(),
                Compat.id(world.dimension()), NorvoBexClient.ticks());
        }
        return InteractionResult.PASS;
    }

    /** Called when a screen is initialised; starts a new session for a freshly-opened container. */
    public void onScreenInit(Minecraft client, Screen screen) {
        if (!(screen instanceof AbstractContainerScreen<?> handled) || client.player == null || client.level == null) {
            return;
        }
        AbstractContainerMenu handler = handled.getMenu();

        // The same screen re-initialized (e.g. window resize) — already tracked.
        if (session != null && session.handler == handler) {
            // The remove listener is registered again here. Repeat calls are ignored in
            // onScreenRemoved through the handler check and the closed flag.
            ScreenEvents.remove(screen).register(s -> onScreenRemoved(client, handler));
            return;
        }

        // Other screens return before lastInteraction is consumed, so the pending click stays
        // available for the next container screen.
        if (!(handler instanceof ChestMenu) && !(handler instanceof ShulkerBoxMenu)) return;

        Interaction interaction = lastInteraction;
        // The click is consumed once, so a later screen cannot reuse it, even when it fails to
        // match.
        lastInteraction = null;
        String dim = Compat.id(client.level.dimension());
        if (interaction == null || !interaction.dimension.equals(dim)
            || NorvoBexClient.ticks() - interaction.tick > INTERACTION_WINDOW_TICKS) {
            // No recent block interaction: we can't tell which container this screen belongs to.
            NorvoBexClient.debug("Ignoring container screen: not opened from a container block");
            return;
        }
        ContainerLocation location = ContainerLocation.resolve(client.level, interaction.pos, handler);
        if (location == null) {
            NorvoBexClient.debug("Ignoring container screen: block/screen mismatch at " + interaction.pos.toShortString());
            return;
        }

        // The cursor stack is included, so an item held on the mouse still counts as carried.
        InventorySnapshot playerBefore = InventorySnapshot.ofPlayer(client.player.getInventory(), handler.getCarried());
        Map<String, Long> carriedAtOpen = new HashMap<>();
        long nowTick = NorvoBexClient.ticks();
        for (InventorySnapshot.Entry e : playerBefore.entries()) {
            // Carried ticks are frozen per identity at open time, for later comparison by the
            // detector.
            carriedAtOpen.put(e.identity().key(), history.carriedTicks(e.identity().key(), nowTick));
        }

        session = new ContainerSession(handler, location, playerBefore, carriedAtOpen);

        // The contents may not have arrived yet; if empty, the first full sync fills this in.
        InventorySnapshot current = InventorySnapshot.ofContainer(handler);
        if (!current.isEmpty()) session.containerBefore = current;

        ScreenEvents.remove(screen).register(s -> onScreenRemoved(client, handler));

        NorvoBexClient.debug("Opened " + location.label() + " at " + location.pos().toShortString());
    }

    /**
     * Called when the server sends a full inventory sync. Captures the container-side contents as
     * this session's "before" snapshot, unless one was already taken.
     */
    public void onFullSync(AbstractContainerMenu handler) {
        // Only the first full sync for the current handler fills the snapshot. Later syncs may
        // already reflect the player's moves.
        if (session == null || session.handler != handler || session.containerBefore != null) return;
        session.containerBefore = InventorySnapshot.ofContainer(handler);
    }

    private void onScreenRemoved(Minecraft client, AbstractContainerMenu handler) {
        ContainerSession s = session;
        if (s == null || s.handler != handler || s.closed) return;
        // The session is cleared before the detector runs, so a new screen can start a fresh one.
        s.closed = true;
        session = null;
        // Without a player, the session is dropped and the detector is not called.
        if (client.player != null) detector.onContainerClosed(s, client.player);
    }

    public boolean isContainerOpen() { return session != null; }

    /**
     * Discards any open session without notifying the detector.
     */
    public void reset() {
        session = null;
        lastInteraction = null;
    }
}
