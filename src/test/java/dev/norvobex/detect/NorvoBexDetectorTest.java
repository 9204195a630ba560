/*
 * Feeds NorvoBexDetector.analyze before-and-after snapshots of the player's inventory and of a
 * container. It then checks which items become deposits and the reason each other item is skipped.
 * Importance comes from a default config with an empty carry history, the threshold is 40, and
 * every key reports the same carried value.
 */
package dev.norvobex.detect;

import static org.junit.jupiter.api.Assertions.*;

import dev.norvobex.Play;
import dev.norvobex.config.NorvoBexConfig;
import dev.norvobex.item.CarryHistory;
import dev.norvobex.item.ImportantItems;
import dev.norvobex.item.ItemIdentity;
import dev.norvobex.item.ItemImportance;
import dev.norvobex.tracking.InventorySnapshot;

import java.util.List;
import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

class NorvoBexDetectorTest {
    private final ImportantItems marks = new ImportantItems();
    private final ItemImportance importance = new ItemImportance(new NorvoBexConfig(), marks, new CarryHistory());
    private final ItemStack pickaxe = Play.enchanted(Items.DIAMOND_PICKAXE, Enchantments.EFFICIENCY, 5);
    private final String key = ItemIdentity.of(pickaxe).key();

    private NorvoBexDetector.Analysis analyze(List<ItemStack> playerBefore, List<ItemStack> playerAfter,
                                              List<ItemStack> containerBefore, List<ItemStack> containerAfter,
                                              Set<String> held, long carried) {
        // The carried lookup ignores its key, so every item reports the same value.
        return NorvoBexDetector.analyze(InventorySnapshot.of(playerBefore), InventorySnapshot.of(playerAfter),
                InventorySnapshot.of(containerBefore), InventorySnapshot.of(containerAfter), held, k -> carried,
                importance::evaluate, 40);
    }

    /**
     * Asserts that nothing was deposited and returns the first skip's reason.
     */
    private static String reason(NorvoBexDetector.Analysis analysis) {
        assertTrue(analysis.deposits().isEmpty());
        return analysis.skipped().getFirst().reason();
    }

    @Test
    void eachSkipHasItsReason() {
        // The pickaxe is gone from the player but never shows up in the container.
        assertEquals("left your inventory but did not go into the container (dropped or used)",
                reason(analyze(List.of(pickaxe), List.of(), List.of(), List.of(), Set.of(), 2000)));
        // The held set contains the pickaxe's own key.
        assertEquals("you still carry an identical one",
                reason(analyze(List.of(pickaxe), List.of(), List.of(), List.of(pickaxe), Set.of(key), 2000)));
        // With two identical pickaxes and one left behind, the player still counts as carrying
        // one.
        assertEquals("you still carry an identical one",
                reason(analyze(List.of(pickaxe, pickaxe), List.of(pickaxe), List.of(), List.of(pickaxe), Set.of(), 2000)));
        // A plain iron pickaxe scores under 40.
        assertTrue(reason(analyze(List.of(new ItemStack(Items.IRON_PICKAXE)), List.of(), List.of(),
                List.of(new ItemStack(Items.IRON_PICKAXE)), Set.of(), 2000)).endsWith("is below the threshold of 40"));
        // A carried value of 610 shows as 30s against the 45s needed, while the 2000 used
        // elsewhere passes.
        assertEquals("only carried for 30s (needs 45s)",
                reason(analyze(List.of(pickaxe), List.of(), List.of(), List.of(pickaxe), Set.of(), 610)));
        ItemStack other = new ItemStack(Items.IRON_PICKAXE);
        // Taking an iron pickaxe out in exchange for the diamond one reads as a swap.
        assertEquals("swapped for another pickaxe",
                reason(analyze(List.of(pickaxe), List.of(other), List.of(other), List.of(pickaxe), Set.of(), 2000)));
    }

    @Test
    void aSwapForAnotherRoleOrAnItemThatStayedInsideStillCounts() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // A sword taken in exchange fills a different role, so the pickaxe is still a deposit,
        // with a count of 1.
        var analysis = analyze(List.of(pickaxe), List.of(sword), List.of(sword), List.of(pickaxe), Set.of(), 2000);
        assertEquals(1, analysis.deposits().getFirst().count());
        // The sword was already inside and stays there. The pickaxe, carried 900, still deposits
        // with a total score of 50.
        analysis = analyze(List.of(pickaxe), List.of(), List.of(sword), List.of(sword, pickaxe), Set.of(), 900);
        assertEquals(50, analysis.deposits().getFirst().score().total());
    }

    @Test
    void aPartialDepositCountsWhatTheContainerGained() {
        ItemStack diamonds = new ItemStack(Items.DIAMOND, 5);
        marks.toggle(diamonds);
        // Five diamonds leave the player but the container gains only three, so the deposit counts
        // 3.
        var analysis = analyze(List.of(diamonds), List.of(), List.of(), List.of(new ItemStack(Items.DIAMOND, 3)),
                Set.of(), 2000);
        assertEquals(3, analysis.deposits().getFirst().count());
    }

    @Test
    void markedItemsSkipTheCarryTimeAndSwapChecks() {
        marks.toggle(pickaxe);
        ItemStack other = new ItemStack(Items.IRON_PICKAXE);
        // A carried value of 0 or an iron-pickaxe swap would each skip an unmarked item, but the
        // mark makes the score manual and the pickaxe deposits.
        var analysis = analyze(List.of(pickaxe), List.of(other), List.of(other), List.of(pickaxe), Set.of(), 0);
        assertTrue(analysis.deposits().getFirst().score().manual());
    }
}
