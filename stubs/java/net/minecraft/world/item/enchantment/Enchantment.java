// Stand-in for Minecraft's Enchantment (the game can't be had here): its name and highest level.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
    private static final String[] LEVELS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    /** "Efficiency V"; the level is left out where the enchantment has only one. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        String name = enchantment.value().description().getString();
        if (level != 1 || enchantment.value().maxLevel() != 1) {
            name += " " + (level >= 1 && level <= LEVELS.length ? LEVELS[level - 1] : String.valueOf(level));
        }
        return Component.literal(name);
    }
}
