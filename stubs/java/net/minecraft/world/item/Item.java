// Stand-in for Minecraft's Item (the game can't be had here): an item type with its stack size,
// durability, tags and block.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Item {
    final Component name;
    final int maxStackSize;
    final int maxDamage;
    final Set<TagKey<Item>> tags;
    public final Block block;

    public Item(Component name, int maxStackSize, int maxDamage, Block block, Set<TagKey<Item>> tags) {
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        this.block = block;
        this.tags = tags;
    }

    /** What a tooltip is built for; the stand-in has nothing to tell. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}
