// Stand-in for Minecraft's ItemTags (the game can't be had here): the tool tags the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> PICKAXES = new TagKey<>(Identifier.withDefaultNamespace("pickaxes"));
    public static final TagKey<Item> AXES = new TagKey<>(Identifier.withDefaultNamespace("axes"));
    public static final TagKey<Item> SHOVELS = new TagKey<>(Identifier.withDefaultNamespace("shovels"));
    public static final TagKey<Item> HOES = new TagKey<>(Identifier.withDefaultNamespace("hoes"));
    public static final TagKey<Item> SWORDS = new TagKey<>(Identifier.withDefaultNamespace("swords"));

    private ItemTags() {
    }
}
