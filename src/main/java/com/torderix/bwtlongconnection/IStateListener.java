package com.torderix.bwtlongconnection;

/**
 * <pre>
 *     @description:  状态监听接口
 * </pre>
 */
public interface IStateListener {

    void connecting();

    /**
     * LCManager sends registration on this, and LCOfflineManager resets its retry count.
     */
    void connectActive();

    void connectInactive();
}
