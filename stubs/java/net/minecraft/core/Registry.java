// Stand-in for Minecraft's Registry (the game can't be had here): ids to values and back, with a default.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class Registry<T> {
    private final Identifier name;
    private final Map<Identifier, Holder.Reference<T>> byId = new HashMap<>();
    private final Map<T, Identifier> ids = new HashMap<>();
    private T defaultValue;

    public Registry(Identifier name) {
        this.name = name;
    }

    @SafeVarargs
    public final Holder.Reference<T> register(ResourceKey<T> key, T value, TagKey<T>... tags) {
        var holder = new Holder.Reference<>(key, value, Set.of(tags));
        byId.put(key.identifier(), holder);
        ids.put(value, key.identifier());
        if (defaultValue == null) defaultValue = value;
        return holder;
    }

    public ResourceKey<T> key(String path) {
        return ResourceKey.create(name, Identifier.withDefaultNamespace(path));
    }

    public Identifier getKey(T value) {
        return ids.get(value);
    }

    /** The first value registered stands in for an unknown id. */
    public T getValue(Identifier id) {
        var holder = byId.get(id);
        // Registries without a default, such as enchantments, give null for an unknown id in
        // Minecraft, not their first value.
        return holder == null ? defaultValue : holder.value();
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        var holder = byId.get(key.identifier());
        if (holder == null) throw new IllegalStateException("Missing " + key);
        return holder;
    }
}
