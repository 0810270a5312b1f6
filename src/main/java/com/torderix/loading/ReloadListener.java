/*
 * Callback receiving the status class whose reload view was clicked.
 */
package com.torderix.loading;

import com.torderix.loading.callback.IStatus;

/**
 * 点击事件接口回调
 */

public interface ReloadListener {

    void onReloadClick(Class<? extends IStatus> cls);
}
