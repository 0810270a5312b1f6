package com.torderix.sdk.cashier.common.function;

/**
 * A test on one value.
 */
public interface ValueChecker {
    boolean check(Object value);
}
