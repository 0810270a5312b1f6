package com.torderix.base.core.lang.function;

import com.torderix.sdk.core.function.common.ValueConsumer;

/**
 * An action on one value (also usable where the SDK core takes a ValueConsumer).
 */
@FunctionalInterface
public interface Action<T> extends ValueConsumer<T> {
}
