package com.torderix.sdk.core.function.common;

/**
 * Takes one value.
 */
@FunctionalInterface
public interface ValueConsumer<T> {
    void accept(T value);
}
