package dev.norvobex.detect;

import dev.norvobex.NorvoBexClient;
import dev.norvobex.config.NorvoBexConfig;
import dev.norvobex.item.CarryHistory;
import dev.norvobex.item.ItemIdentity;
import dev.norvobex.item.ItemImportance;
import dev.norvobex.item.PlayerInventories;
import dev.norvobex.tracking.ContainerSession;
import dev.norvobex.tracking.InventorySnapshot;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.ToLongFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Decides when a container closure represents a forgotten important item. */
public final class NorvoBexDetector {
    /** A scored item worth a reminder, with how many of it went into the container. */
    public record Deposit(InventorySnapshot.Entry item, int count, ItemImportance.Score score) {
    }

    /** An item that left the inventory but isn't being tracked ({@code reason} is user-facing). */
    public record Skip(String name, String reason) {
    }

    /**
     * The outcome of an {@link #analyze} pass: what to track as {@link #deposits()}, and what was left out
     * and why in {@link #skipped()}.
     */
    public record Analysis(List<Deposit> deposits, List<Skip> skipped) {
    }

    /**
     * The config is read on each call, so changes to enabled and minImportance apply to the next
     * closed container.
     */
    private final NorvoBexConfig config;
    private final ItemImportance importance;
    private final ReminderManager reminders;

    public NorvoBexDetector(NorvoBexConfig config,
                                 ItemImportance importance,
                                 ReminderManager reminders) {
        this.config = config;
        this.importance = importance;
        this.reminders = reminders;
    }

    /**
     * Processes a closed container: reconciles existing reminders against the container's contents,
     * then feeds the before/after pair to {@link #analyze} — which decides what looks forgotten and why
     * some deposits are skipped — and creates a reminder for each hit.
     */
    public void onContainerClosed(ContainerSession session, Player player) {
        var location = session.location();
        var playerAfter = InventorySnapshot.ofPlayer(player.getInventory(), session.handler().getCarried());
        var containerAfter = InventorySnapshot.ofContainer(session.handler());

        // Reconciliation runs even when detection is disabled.
        reminders.reconcileContainer(location, containerAfter);

        // With detection off, only the reconciliation above happens and no new reminders are
        // created.
        if (!config.enabled) return;
        var containerBefore = session.containerBefore();
        // Without a before snapshot there is nothing to compare against, so no deposit can be
        // judged.
        if (containerBefore == null) {
            NorvoBexClient.debug("Container contents were never synchronized; skipping");
            return;
        }

        // The scorer and carry-time lookup are passed in so that analyze stays static and needs no
        // game state of its own.
        var analysis = analyze(session.playerBefore(), playerAfter, containerBefore, containerAfter,
                PlayerInventories.heldKeys(player), session::carriedTicksAtOpen,
                importance::evaluate, config.minImportance);
        for (var skip : analysis.skipped()) {
            NorvoBexClient.debug("§7Not tracking " + skip.name() + ": " + skip.reason());
        }
        for (var deposit : analysis.deposits()) {
            var sample = deposit.item().sample();
            String name = ItemIdentity.displayName(sample);
            var score = deposit.score();
            NorvoBexClient.LOGGER.info("Important item left: {} @ {} ({} in {}, importance {})",
                    name, location.pos().toShortString(), location.label(), location.dimension(), score.explain());
            NorvoBexClient.debug("§eImportant item left: " + name + " @ " + location.pos().toShortString()
                    + " §7(" + score.explain() + ")");
            // The reminder records only the count the container actually gained, not everything
            // that left the inventory.
            reminders.add(new ForgottenReminder(deposit.item().identity().key(),
                    BuiltInRegistries.ITEM.getKey(sample.getItem()).toString(),
                    name, ItemIdentity.detail(sample),
                    ItemIdentity.hasGlint(sample), score.manual(), score.total(), location,
                    System.currentTimeMillis(), deposit.count()));
        }
    }

    /**
     * Pure detection: given the player and container snapshots before and after the GUI session, plus each
     * item key the player still carries anywhere, decide what was deposited and forgotten. An item is
     * skipped if it didn't go into the container, an identical one is still carried, or its importance is
     * below {@code threshold}; unless manually marked, it is also skipped if it was carried for less than
     * 900 ticks before the container opened ({@code carriedTicksAtOpen}) or if an item of the same role
     * was taken out of the container in exchange.
     */
    public static Analysis analyze(InventorySnapshot playerBefore, InventorySnapshot playerAfter,
                                   InventorySnapshot containerBefore, InventorySnapshot containerAfter,
                                   Set<String> stillHeld, ToLongFunction<String> carriedTicksAtOpen,
                                   BiFunction<ItemStack, ItemIdentity, ItemImportance.Score> scorer,
                                   int threshold) {
        // Roles of items that moved out of the container into the player's inventory.
        var rolesTaken = EnumSet.noneOf(ItemImportance.Role.class);
        // An item counts as taken only if it both left the container and increased in the player's
        // inventory.
        for (var before : containerBefore.entries()) {
            String key = before.identity().key();
            boolean moved = containerAfter.count(key) < before.count()   // left the container
                    && playerAfter.count(key) > playerBefore.count(key); // and into your inventory
            if (moved) rolesTaken.add(ItemImportance.role(before.sample()));
        }

        var deposits = new ArrayList<Deposit>();
        var skipped = new ArrayList<Skip>();
        for (var before : playerBefore.entries()) {
            String key = before.identity().key();
            // For example, 3 carried before and 1 after gives a deposit of 2; zero or a gain is
            // not a deposit.
            int depositCount = before.count() - playerAfter.count(key);
            if (depositCount <= 0) continue;
            var sample = before.sample();
            String name = ItemIdentity.displayName(sample);

            // The container must have gained the item; otherwise it was dropped or used.
            int containerIncrease = containerAfter.count(key) - containerBefore.count(key);
            // If the container did not gain the item, it cannot be the place the item was left.
            if (containerIncrease <= 0) {
                skipped.add(new Skip(name, "left your inventory but did not go into the container (dropped or used)"));
                continue;
            }
            // If you still carry any of it, nothing was forgotten.
            if (playerAfter.count(key) > 0 || stillHeld.contains(key)) {
                skipped.add(new Skip(name, "you still carry an identical one"));
                continue;
            }
            // Scoring runs only for items that passed the cheaper checks above.
            var score = scorer.apply(sample, before.identity());
            if (!score.meets(threshold)) {
                skipped.add(new Skip(name, "importance " + score.explain() + " is below the threshold of " + threshold));
                continue;
            }
            // Manually marked items skip the carry-time and swap checks and are tracked whenever
            // they meet the threshold.
            if (!score.manual()) {
                long carried = carriedTicksAtOpen.applyAsLong(key);
                // 900 ticks is 45 seconds at 20 ticks per second. The message divides by 20, so
                // 610 ticks shows as "30s".
                if (carried < CarryHistory.MIN_CARRY_TICKS) {
                    skipped.add(new Skip(name, "only carried for " + carried / 20 + "s (needs 45s)"));
                    continue;
                }
                var role = ItemImportance.role(sample);
                // OTHER is never treated as a swap, because unrelated items would otherwise cancel
                // each other.
                if (role != ItemImportance.Role.OTHER && rolesTaken.contains(role)) {
                    skipped.add(new Skip(name, "swapped for another " + role.name().toLowerCase(Locale.ROOT)));
                    continue;
                }
            }
            // For example, if 5 left the inventory but the container gained 3, the reminder is for
            // 3.
            deposits.add(new Deposit(before, Math.min(depositCount, containerIncrease), score));
        }
        return new Analysis(deposits, skipped);
    }
}
