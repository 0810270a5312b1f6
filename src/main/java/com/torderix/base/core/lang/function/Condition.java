package com.torderix.base.core.lang.function;

/**
 * A test on one value.
 */
@FunctionalInterface
public interface Condition {
    boolean test(Object value);
}
