/*
 * In-progress status with its own layout and no reload view.
 */
package com.torderix.loading.callback;

import com.torderix.loading.R;

/**
 * 加载中状态
 */

public class StatusStart extends IStatus {

    @Override
    public int getLayoutId() {
        return R.layout.loading_start_layout;
    }
}
