/*
 * Error status on the shared error layout, with tv_loading_reload wired to the reload callback.
 */
package com.torderix.loading.callback;

import com.torderix.loading.R;

/**
 * 出错状态
 */

public class StatusError extends IStatus {

    @Override
    public int getLayoutId() {
        return R.layout.loading_error_layout;
    }

    @Override
    public int getReloadViewId() {
        return R.id.tv_loading_reload;
    }
}
