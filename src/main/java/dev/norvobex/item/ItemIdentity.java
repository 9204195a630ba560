package dev.norvobex.item;

import dev.norvobex.compat.Compat;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.trim.ArmorTrim;

/**
 * Identity used by both manual marks and automatic importance detection.
 *
 * <p>The key is the item id plus the custom name, the sorted enchantments,
 * the armour trim and the dye colour, which commonly distinguish two
 * otherwise identical item IDs. Other components, such as damage, are not
 * part of it.
 */
public record ItemIdentity(String key, Item item) {
    /**
     * List order sets the priority in detail(). Membership also adds a bonus in
     * ItemImportance.enchantmentValue.
     */
    static final List<ResourceKey<Enchantment>> SIGNATURE_ENCHANTMENTS = List.of(Enchantments.SILK_TOUCH,
            Enchantments.FORTUNE, Enchantments.LOOTING, Enchantments.INFINITY, Enchantments.MENDING,
            Enchantments.SWIFT_SNEAK, Enchantments.WIND_BURST);

    public static ItemIdentity of(ItemStack stack) {
        // Shape: item id, then |n=name, |e=sorted id=level list, |t=material/pattern and |c=hex
        // colour, each present only when the component is.
        StringBuilder key = new StringBuilder(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        Component customName = stack.get(DataComponents.CUSTOM_NAME);
        if (customName != null) {
            // Uses the plain text of the name, so two names differing only in formatting give the
            // same key.
            key.append("|n=").append(customName.getString());
        }

        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        if (!enchantments.isEmpty()) {
            List<String> parts = new ArrayList<>(enchantments.size());
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
                parts.add(enchantmentId(entry.getKey()) + '=' + entry.getIntValue());
            }
            // Sorted so the key does not depend on the enchantment map's iteration order.
            Collections.sort(parts);
            key.append("|e=").append(String.join(",", parts));
        }

        ArmorTrim trim = stack.get(DataComponents.TRIM);
        if (trim != null) {
            key.append("|t=").append(entryId(trim.material())).append('/').append(entryId(trim.pattern()));
        }
        DyedItemColor dye = stack.get(DataComponents.DYED_COLOR);
        if (dye != null) {
            // Hex without zero padding, for example rgb 0x00ff00 becomes "ff00".
            key.append("|c=").append(Integer.toHexString(dye.rgb()));
        }
        return new ItemIdentity(key.toString(), stack.getItem());
    }

    public static String displayName(ItemStack stack) {
        return stack.getHoverName().getString();
    }

    /**
     * One enchantment worth naming on a row, if any is that distinctive.
     *
     * <p>Signature enchantments first, in the order of SIGNATURE_ENCHANTMENTS,
     * then the highest-level non-curse enchantment, then nothing.
     */
    public static String detail(ItemStack stack) {
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        if (enchantments.isEmpty()) {
            return "";
        }
        // The outer loop runs over the signature list, so priority follows that list rather than
        // the stack's enchantment order.
        for (ResourceKey<Enchantment> signature : SIGNATURE_ENCHANTMENTS) {
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
                if (entry.getKey().is(signature)) {
                    return Enchantment.getFullname(entry.getKey(), entry.getIntValue()).getString();
                }
            }
        }
        Holder<Enchantment> best = null;
        int bestLevel = 0;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            // The strict comparison keeps the first of equally levelled enchantments in iteration
            // order.
            if (!ItemImportance.isCurse(entry.getKey()) && entry.getIntValue() > bestLevel) {
                best = entry.getKey();
                bestLevel = entry.getIntValue();
            }
        }
        return best == null ? "" : Enchantment.getFullname(best, bestLevel).getString();
    }

    /**
     * Whether the item shows enchantment glint.
     *
     * <p>Carried onto the menu icon: two entries sharing an item id (one
     * plain, one enchanted) are otherwise indistinguishable at a glance.
     */
    public static boolean hasGlint(ItemStack stack) {
        return stack.hasFoil();
    }

    static String enchantmentId(Holder<Enchantment> entry) {
        return entryId(entry);
    }

    private static String entryId(Holder<?> entry) {
        // Unregistered holders all map to "?", so their keys cannot tell them apart.
        return entry.unwrapKey().map(Compat::id).orElse("?");
    }
}
