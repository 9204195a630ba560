// Stand-in for Minecraft's Enchantments (the game can't be had here): the keys of the enchantments that
// the mod, the example and the tests use, registered with their names, highest levels and curse tag.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.Items;

/**
 * Registers each enchantment when this class loads, where the game loads enchantments from data
 * packs. Names come from the path, so binding_curse reads "Binding Curse" rather than the game's
 * "Curse of Binding".
 */
public final class Enchantments {
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch", 1, false);
    public static final ResourceKey<Enchantment> FORTUNE = register("fortune", 3, false);
    public static final ResourceKey<Enchantment> LOOTING = register("looting", 3, false);
    public static final ResourceKey<Enchantment> INFINITY = register("infinity", 1, false);
    public static final ResourceKey<Enchantment> MENDING = register("mending", 1, false);
    public static final ResourceKey<Enchantment> SWIFT_SNEAK = register("swift_sneak", 3, false);
    public static final ResourceKey<Enchantment> WIND_BURST = register("wind_burst", 3, false);
    public static final ResourceKey<Enchantment> EFFICIENCY = register("efficiency", 5, false);
    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking", 3, false);
    public static final ResourceKey<Enchantment> BINDING_CURSE = register("binding_curse", 1, true);

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> register(String path, int maxLevel, boolean curse) {
        var key = BuiltInRegistries.ENCHANTMENT.key(path);
        var enchantment = new Enchantment(Component.literal(Items.titleCase(path)), maxLevel);
        if (curse) {
            BuiltInRegistries.ENCHANTMENT.register(key, enchantment, EnchantmentTags.CURSE);
        } else {
            BuiltInRegistries.ENCHANTMENT.register(key, enchantment);
        }
        return key;
    }
}
