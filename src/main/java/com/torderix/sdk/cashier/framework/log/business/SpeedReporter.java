package com.torderix.sdk.cashier.framework.log.business;

/**
 * Something that can describe the network speed seen so far.
 */
public interface SpeedReporter {
    String describe();
}
