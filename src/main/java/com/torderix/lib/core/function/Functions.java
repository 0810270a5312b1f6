/*
 * Holds small functional interfaces; Consumer takes one value and returns nothing.
 */
package com.torderix.lib.core.function;

/**
 * Small function types.
 */
public final class Functions {
    private Functions() {
    }

    @FunctionalInterface
    public interface Consumer<T> {
        void accept(T value);
    }
}
