/*
 * Single-argument callback; the wallet methods take it typed as String.
 */
package com.torderix.app.service.services.callback;

@FunctionalInterface
public interface ConsumerOne<T> {
    void accept(T typeOne);
}
