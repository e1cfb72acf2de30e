// Stand-in for Minecraft's net.minecraft.core.Holder: a reference to a registered value.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    // As the game's direct holders answer.
    default boolean is(ResourceKey<T> key) { return false; }
    default boolean is(TagKey<T> tag) { return false; }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
    }

    // As in the game, one with no value bound refuses value().
    record Reference<T>(ResourceKey<T> key) implements Holder<T> {
        @Override public T value() { throw new IllegalStateException("Trying to access unbound value '" + key + "'"); }
        @Override public boolean is(ResourceKey<T> key) { return this.key.equals(key); }
    }
}
