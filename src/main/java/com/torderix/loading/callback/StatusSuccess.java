/*
 * Layout id 0 means no view: showing it just clears the previous status.
 */
package com.torderix.loading.callback;

/**
 * 成功状态
 */

public class StatusSuccess extends com.torderix.loading.callback.IStatus {

    @Override
    public int getLayoutId() {
        return 0;
    }
}
