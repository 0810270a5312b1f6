/*
 * Single-method contract for one configuration loading step, run in turn by InitHandlerChain.
 */
package com.torderix.jsbridge.authorization.init;

public interface InitHandler {
    String TAG = "InitHandler";
    boolean init();
}
