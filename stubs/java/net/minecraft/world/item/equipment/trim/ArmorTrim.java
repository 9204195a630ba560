// Stand-in for Minecraft's ArmorTrim (the game can't be had here): a trim's material and pattern entries.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.core.Holder;

public record ArmorTrim(Holder<?> material, Holder<?> pattern) {
}
