/*
 * Checks how ItemImportance scores an item stack: a base value by kind and material, a capped
 * enchantment bonus, a bonus for custom names, the value of a shulker box's contents, manual marks
 * and a learned adjustment taken from CarryHistory. Static helpers (itemValue, enchantmentValue,
 * role) are tested on bare stacks. Full scores come from evaluate, which takes the stack with its
 * ItemIdentity. The config, the marks and the history are the same objects the scorer was built
 * with, so changing a field such as autoDetect or learning changes later scores.
 */
package dev.norvobex.item;

import static org.junit.jupiter.api.Assertions.*;

import dev.norvobex.Play;
import dev.norvobex.config.NorvoBexConfig;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ItemImportanceTest {
    private final NorvoBexConfig config = new NorvoBexConfig();
    private final ImportantItems marks = new ImportantItems();
    private final CarryHistory history = new CarryHistory();
    private final ItemImportance importance = new ItemImportance(config, marks, history);

    /**
     * Base value of a single plain stack of the item, with no enchantments, name or contents.
     */
    private static int value(Item item) {
        return ItemImportance.itemValue(new ItemStack(item));
    }

    /**
     * evaluate needs the identity that CarryHistory keys on as well as the stack itself.
     */
    private ItemImportance.Score score(ItemStack stack) {
        return importance.evaluate(stack, ItemIdentity.of(stack));
    }

    private static ItemStack named(ItemStack stack, String name) {
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    private static ItemStack shulkerWith(ItemStack... contents) {
        ItemStack box = new ItemStack(Items.SHULKER_BOX);
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(contents)));
        return box;
    }

    @Test
    void itemsAreValuedByKindAndMaterial() {
        // Values step down by kind and material, from elytra at 60 to 5 for wooden tools and a
        // fishing rod; raw materials such as diamonds are worth 0.
        assertEquals(60, value(Items.ELYTRA));
        assertEquals(50, value(Items.TOTEM_OF_UNDYING));
        assertEquals(45, value(Items.NETHERITE_PICKAXE));
        assertEquals(35, value(Items.DIAMOND_PICKAXE));
        assertEquals(30, value(Items.DIAMOND_CHESTPLATE));
        assertEquals(10, value(Items.IRON_PICKAXE));
        assertEquals(8, value(Items.IRON_BOOTS));
        assertEquals(5, value(Items.WOODEN_PICKAXE));
        assertEquals(5, value(Items.FISHING_ROD));
        assertEquals(0, value(Items.DIAMOND));
        assertEquals(ItemImportance.Role.AXE, ItemImportance.role(new ItemStack(Items.DIAMOND_AXE)));
    }

    @Test
    void enchantmentsAddUpToACapAndCursesAddNothing() {
        // Efficiency V alone is worth 15 and Mending alone 11; a curse adds 0 even on an elytra.
        assertEquals(15, ItemImportance.enchantmentValue(Play.enchanted(Items.DIAMOND_PICKAXE, Enchantments.EFFICIENCY, 5)));
        assertEquals(11, ItemImportance.enchantmentValue(Play.enchanted(Items.DIAMOND_PICKAXE, Enchantments.MENDING, 1)));
        assertEquals(0, ItemImportance.enchantmentValue(Play.enchanted(Items.ELYTRA, Enchantments.BINDING_CURSE, 1)));
        ItemStack loaded = Play.enchanted(Items.DIAMOND_PICKAXE, Enchantments.EFFICIENCY, 5);
        loaded.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(Enchantments.FORTUNE), 3);
        loaded.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(Enchantments.MENDING), 1);
        loaded.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(Enchantments.UNBREAKING), 3);
        // Four enchantments are added to one pickaxe, but the sum stops at 45.
        assertEquals(45, ItemImportance.enchantmentValue(loaded));
        // The detail shown is Fortune III, although Efficiency V was put on first.
        assertEquals("Fortune III", ItemIdentity.detail(loaded));
    }

    @Test
    void aCustomNameAddsOnlyToItemsWithValueAndLessToShulkerBoxes() {
        // The plain pickaxe is worth 35, so the name adds 20 here; a named diamond, worth 0, gains
        // nothing.
        assertEquals(55, score(named(new ItemStack(Items.DIAMOND_PICKAXE), "Digger")).total());
        assertEquals(0, score(named(new ItemStack(Items.DIAMOND), "Shiny")).total());
        // A named shulker holding one diamond totals 35, the smaller name bonus the test's name
        // refers to included.
        assertEquals(35, score(named(shulkerWith(new ItemStack(Items.DIAMOND)), "Loot")).total());
    }

    @Test
    void shulkerBoxesAreValuedByTheirContents() {
        assertEquals(0, ItemImportance.itemValue(shulkerWith()));
        // Contents give a box value even when every item inside is worth 0 on its own: 64 diamonds
        // make 30.
        assertEquals(30, ItemImportance.itemValue(shulkerWith(new ItemStack(Items.DIAMOND, 64))));
        assertEquals(40, ItemImportance.itemValue(shulkerWith(new ItemStack(Items.DIAMOND), new ItemStack(Items.DIAMOND_PICKAXE))));
        // One enchanted wooden pickaxe makes the box worth as much as a diamond and a diamond
        // pickaxe together.
        assertEquals(40, ItemImportance.itemValue(shulkerWith(Play.enchanted(Items.WOODEN_PICKAXE, Enchantments.UNBREAKING, 1))));
        ItemStack bundle = new ItemStack(Items.BUNDLE);
        bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(new ItemStack(Items.ELYTRA))));
        // A bundle is not looked into, so even an elytra inside it leaves the value at 0.
        assertEquals(0, ItemImportance.itemValue(bundle));
    }

    @Test
    void withAutoDetectOffOnlyMarkedItemsScore() {
        config.autoDetect = false;
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        // With autoDetect off, an elytra is refused even at a threshold of 10.
        assertFalse(score(elytra).meets(10));
        marks.toggle(elytra);
        // Marking the stack gives it the full 100 and flags the score as manual.
        assertEquals(100, score(elytra).total());
        assertTrue(score(elytra).manual());
    }

    @Test
    void habitMovesTheScoreButNeverQualifiesAnItemAlone() {
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        LocalPlayer player = new LocalPlayer(new Level(Level.OVERWORLD));
        player.getInventory().setItem(0, pickaxe);
        // 120 samples taken 100 ticks apart, every one carried, give full confidence.
        for (long tick = 100; tick <= 12000; tick += 100) history.tick(player, tick, importance, true);

        assertEquals(35, score(pickaxe).learned());
        // The learned +35 lifts the iron pickaxe, worth 10 alone, over 40; with learning off it
        // falls short.
        assertTrue(score(pickaxe).meets(40));
        config.learning = false;
        assertFalse(score(pickaxe).meets(40));
        // A hand-built Score, given its components in record order, must still fail a threshold of
        // 40, the rule the test's name gives for habit.
        assertFalse(new ItemImportance.Score(50, 0, 0, 0, 50, false).meets(40));
        assertFalse(importance.isTrackable(new ItemStack(Items.DIAMOND, 3)));
        marks.toggle(new ItemStack(Items.DIAMOND));
        // A mark made on a single diamond also covers a stack of three, so marks do not depend on
        // count.
        assertTrue(importance.isTrackable(new ItemStack(Items.DIAMOND, 3)));
    }
}
