// Stand-in for Minecraft's BundleContents (the game can't be had here): a bundle's items.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record BundleContents(List<ItemStack> items) {
}
