// Stand-in for Minecraft's BuiltInRegistries (the game can't be had here). The enchantment registry
// is data-driven in the game; here Items and Enchantments fill both when the game starts.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Identifier.withDefaultNamespace("item"));
    public static final Registry<Enchantment> ENCHANTMENT =
            new Registry<>(Identifier.withDefaultNamespace("enchantment"));

    private BuiltInRegistries() {
    }
}
