/*
 * Two-argument callback, a counterpart of ConsumerOne that takes two values.
 */
package com.torderix.app.service.services.callback;

@FunctionalInterface
public interface ConsumerTwo<T, R> {
    void accept(T typeOne, R TypeTwo);
}
