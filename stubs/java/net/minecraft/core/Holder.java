// Stand-in for Minecraft's Holder (the game can't be had here): a registry entry with its key and tags.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(ResourceKey<T> key);

    boolean is(TagKey<T> tag);

    /** A value that is in no registry. */
    static <T> Holder<T> direct(T value) {
        return new Reference<>(null, value, Set.of());
    }

    record Reference<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tags) implements Holder<T> {
        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.ofNullable(key);
        }

        @Override
        public boolean is(ResourceKey<T> other) {
            return other.equals(key);
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }
    }
}
