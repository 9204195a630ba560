// Stand-in for Minecraft's ItemStack (the game can't be had here): an item, a count and its data components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Holds a fixed count and only the components set on it, so get returns null for a component the
 * game would take from the item's defaults. copy keeps an empty stack's item and count, where the
 * game returns EMPTY. enchant replaces an existing level even with a lower one, where the game
 * keeps the higher level.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        var levels = new Object2IntLinkedOpenHashMap<Holder<Enchantment>>();
        getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()
                .forEach(entry -> levels.put(entry.getKey(), entry.getIntValue()));
        levels.put(enchantment, level);
        set(DataComponents.ENCHANTMENTS, new ItemEnchantments(levels));
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().name;
    }

    public boolean hasFoil() {
        Boolean override = get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        return override != null ? override : !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    public int getMaxStackSize() {
        return item.maxStackSize;
    }

    public boolean isDamageableItem() {
        return item.maxDamage > 0;
    }

    public boolean is(TagKey<Item> tag) {
        return item.tags.contains(tag);
    }

    /** The name, then what each tooltip listener adds. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        ItemTooltipCallback.EVENT.listeners().forEach(listener -> listener.getTooltip(this, context, flag, lines));
        return lines;
    }
}
