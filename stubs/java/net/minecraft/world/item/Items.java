// Stand-in for Minecraft's Items (the game can't be had here): the items the mod, the example and the
// tests use, each with its registry id, stack size, durability and tags.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers each item with the game's stack size and durability but at most one tag, so is() is
 * false here for the other tags a real item such as the diamond pickaxe carries.
 */
public final class Items {
    public static final Item AIR = register("air", 64, 0, Blocks.AIR);
    public static final Item BARRIER = register("barrier", 64, 0, null);
    public static final Item DIAMOND = register("diamond", 64, 0, null);
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", 1, 1561, null, ItemTags.PICKAXES);
    public static final Item IRON_PICKAXE = register("iron_pickaxe", 1, 250, null, ItemTags.PICKAXES);
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", 1, 2031, null, ItemTags.PICKAXES);
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", 1, 59, null, ItemTags.PICKAXES);
    public static final Item DIAMOND_AXE = register("diamond_axe", 1, 1561, null, ItemTags.AXES);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1, 1561, null, ItemTags.SWORDS);
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", 1, 528, null);
    public static final Item IRON_BOOTS = register("iron_boots", 1, 195, null);
    public static final Item ELYTRA = register("elytra", 1, 432, null);
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", 1, 0, null);
    public static final Item FISHING_ROD = register("fishing_rod", 1, 64, null);
    public static final Item SHULKER_BOX = register("shulker_box", 1, 0, Blocks.SHULKER_BOX);
    public static final Item BUNDLE = register("bundle", 1, 0, null);

    private Items() {
    }

    @SafeVarargs
    private static Item register(String path, int maxStackSize, int maxDamage, Block block, TagKey<Item>... tags) {
        Item item = new Item(Component.literal(titleCase(path)), maxStackSize, maxDamage, block, Set.of(tags));
        BuiltInRegistries.ITEM.register(BuiltInRegistries.ITEM.key(path), item);
        return item;
    }

    /** "diamond_pickaxe" reads "Diamond Pickaxe", in place of the game's language file. */
    public static String titleCase(String path) {
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) {
            if (!name.isEmpty()) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
