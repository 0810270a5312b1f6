/*
 * No-network status; same layout and reload view as the error status, distinguished only by class.
 */
package com.torderix.loading.callback;

import com.torderix.loading.R;

/**
 * 没网状态
 */

public class StatusNoNet extends IStatus {

    @Override
    public int getLayoutId() {
        return R.layout.loading_error_layout;
    }

    @Override
    public int getReloadViewId() {
        return R.id.tv_loading_reload;
    }
}
