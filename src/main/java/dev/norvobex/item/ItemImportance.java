/*
 * Scores how much an item stack matters from fixed per-item values, enchantment levels, a
 * custom-name bonus and the habit adjustment from CarryHistory. evaluate builds a Score whose
 * parts add up to its total, and Score.meets passes marked items outright but otherwise also
 * demands a nonzero item or enchantment value, so the habit term can raise or lower a score yet
 * never qualify an item alone. isTrackable is the filter CarryHistory.tick applies to every
 * carried stack before sampling it. The static helpers classify items by registry path and item
 * tags, and isCurse is also used by ItemIdentity.detail.
 */
package dev.norvobex.item;

import dev.norvobex.compat.Compat;
import dev.norvobex.config.NorvoBexConfig;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/**
 * Conservative importance scoring. A learned habit may nudge the score, but
 * it never makes an item eligible on its own.
 */
public final class ItemImportance {
    private final NorvoBexConfig config;
    private final ImportantItems manualItems;
    private final CarryHistory history;

    public ItemImportance(NorvoBexConfig config, ImportantItems manualItems, CarryHistory history) {
        this.config = config;
        this.manualItems = manualItems;
        this.history = history;
    }

    /**
     * With auto-detect off only marks count: 100 if marked, otherwise 0, every part zero. Example
     * with it on: a named diamond pickaxe with Efficiency V scores item 35, enchantments 15, name
     * 20, and at full confidence and frequency 0.8 habit round(40 - 15) = 25, total 95.
     */
    public Score evaluate(ItemStack stack, ItemIdentity identity) {
        boolean manual = manualItems.isMarked(identity.key());
        if (!config.autoDetect) {
            return new Score(manual ? 100 : 0, 0, 0, 0, 0, manual);
        }
        int itemValue = itemValue(stack);
        int enchantments = enchantmentValue(stack);
        int name = 0;
        // Naming a valueless item adds nothing; a named shulker box gets 5 instead of 20.
        if (stack.has(DataComponents.CUSTOM_NAME) && itemValue + enchantments > 0) {
            name = isShulkerBox(stack) ? 5 : 20;
        }
        // Habit ranges from -15 to +35 at full confidence and is 0 when learning is off.
        int learned = config.learning ? history.adjustment(identity.key()) : 0;
        return new Score(itemValue + enchantments + name + learned, itemValue, enchantments, name, learned, manual);
    }

    public boolean isTrackable(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // The type check runs first so no identity key is built for types with no mark.
        if (manualItems.mayBeMarked(stack.getItem()) && manualItems.isMarked(ItemIdentity.of(stack).key())) {
            return true;
        }
        // A stackable item must carry a custom name to be considered at all.
        if (stack.getMaxStackSize() > 1 && !stack.has(DataComponents.CUSTOM_NAME)) {
            return false;
        }
        return itemValue(stack) + enchantmentValue(stack) > 0;
    }

    /**
     * Named items are checked before role, so an elytra scores 60 rather than the 5 its CHEST role
     * would give.
     */
    public static int itemValue(ItemStack stack) {
        String path = path(stack);
        if (path.equals("elytra") || path.equals("dragon_egg")) {
            return 60;
        }
        if (path.equals("totem_of_undying") || path.equals("mace")) {
            return 50;
        }
        if (path.equals("trident")) {
            return 45;
        }
        if (path.equals("bow") || path.equals("crossbow")) {
            return 15;
        }
        if (path.equals("shield")) {
            return 10;
        }
        Role role = role(stack);
        boolean wearable = role == Role.HEAD || role == Role.CHEST || role == Role.LEGS || role == Role.FEET;
        // Material prefix sets the tier: netherite 45, diamond 35 for tools and 30 for armour,
        // iron 10 and 8, any other material 5, for example a golden sword.
        if (isTool(role) || wearable) {
            if (path.startsWith("netherite_")) {
                return 45;
            }
            if (path.startsWith("diamond_")) {
                return wearable ? 30 : 35;
            }
            if (path.startsWith("iron_")) {
                return wearable ? 8 : 10;
            }
            return 5;
        }
        if (isShulkerBox(stack)) {
            return shulkerValue(stack);
        }
        // Any other unstackable damageable item is worth 5.
        return stack.getMaxStackSize() == 1 && stack.isDamageableItem() ? 5 : 0;
    }

    /**
     * One level of contents is read: 40 if any item has value of at least 30 or a non-curse
     * enchantment, 30 if the box holds anything else, 0 when empty.
     */
    private static int shulkerValue(ItemStack stack) {
        boolean nonEmpty = false;
        for (ItemStack item : Compat.contents(stack)) {
            nonEmpty = true;
            if (itemValue(item) >= 30 || enchantmentValue(item) > 0) {
                return 40;
            }
        }
        return nonEmpty ? 30 : 0;
    }

    public static int enchantmentValue(ItemStack stack) {
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        if (enchantments.isEmpty()) {
            return 0;
        }
        int value = 0;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            if (isCurse(entry.getKey())) {
                continue;
            }
            value += entry.getIntValue() * 3;
            for (ResourceKey<Enchantment> signature : ItemIdentity.SIGNATURE_ENCHANTMENTS) {
                if (entry.getKey().is(signature)) {
                    value += 8;
                    break;
                }
            }
        }
        return Math.min(45, value);
    }

    /**
     * The first matching check wins; a name suffix or an item tag is enough, spears count as
     * swords and an elytra as chest armour.
     */
    public static Role role(ItemStack stack) {
        String path = path(stack);
        if (path.endsWith("_pickaxe") || inTag(stack, ItemTags.PICKAXES)) {
            return Role.PICKAXE;
        }
        if (path.endsWith("_axe") || inTag(stack, ItemTags.AXES)) {
            return Role.AXE;
        }
        if (path.endsWith("_shovel") || inTag(stack, ItemTags.SHOVELS)) {
            return Role.SHOVEL;
        }
        if (path.endsWith("_hoe") || inTag(stack, ItemTags.HOES)) {
            return Role.HOE;
        }
        if (path.endsWith("_sword") || path.endsWith("_spear") || inTag(stack, ItemTags.SWORDS)) {
            return Role.SWORD;
        }
        if (path.equals("bow") || path.equals("crossbow")) {
            return Role.RANGED;
        }
        if (path.equals("trident")) {
            return Role.TRIDENT;
        }
        if (path.equals("mace")) {
            return Role.MACE;
        }
        if (path.equals("shield")) {
            return Role.SHIELD;
        }
        if (path.endsWith("_helmet")) {
            return Role.HEAD;
        }
        if (path.endsWith("_chestplate") || path.equals("elytra")) {
            return Role.CHEST;
        }
        if (path.endsWith("_leggings")) {
            return Role.LEGS;
        }
        if (path.endsWith("_boots")) {
            return Role.FEET;
        }
        return Role.OTHER;
    }

    private static boolean isTool(Role role) {
        return role == Role.PICKAXE || role == Role.AXE || role == Role.SHOVEL || role == Role.HOE
                || role == Role.SWORD;
    }

    private static boolean inTag(ItemStack stack, TagKey<Item> tag) {
        // Before tags are bound the lookup throws, and the item then counts as untagged so only
        // its name suffix decides.
        try {
            return stack.is(tag);
        } catch (IllegalStateException notBoundYet) {
            return false;
        }
    }

    static boolean isCurse(Holder<Enchantment> enchantment) {
        try {
            return enchantment.is(EnchantmentTags.CURSE);
        } catch (IllegalStateException notBoundYet) {
            // Tags not bound yet: treat as not a curse.
            return false;
        }
    }

    /**
     * Only the path is used, so items from any namespace with the same path get the same value and
     * role.
     */
    private static String path(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
    }

    public static boolean isShulkerBox(ItemStack stack) {
        return Block.byItem(stack.getItem()) instanceof ShulkerBoxBlock;
    }

    public enum Role {
        PICKAXE, AXE, SHOVEL, HOE, SWORD, RANGED, TRIDENT, MACE, SHIELD, HEAD, CHEST, LEGS, FEET, OTHER
    }

    public record Score(int total, int itemValue, int enchantmentValue, int nameBonus, int learned,
                        boolean manual) {
        public boolean meets(int threshold) {
            // The && binds before ||. At threshold 40 an iron sword with habit +35 totals 45 and
            // passes, while a diamond pickaxe with habit -15 totals 20 and fails.
            return manual || itemValue + enchantmentValue > 0 && total >= threshold;
        }

        public String explain() {
            if (manual) {
                return "marked important";
            }
            // Unmarked items list every part so the total can be checked by hand.
            return total + " (item " + itemValue + ", enchantments " + enchantmentValue + ", name " + nameBonus
                    + ", habit " + learned + ')';
        }
    }
}
