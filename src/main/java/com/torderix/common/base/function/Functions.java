/*
 * Holds small function interfaces; the private constructor keeps the class from being
 * instantiated.
 */
package com.torderix.common.base.function;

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
