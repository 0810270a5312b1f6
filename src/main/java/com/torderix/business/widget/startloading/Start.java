/*
 * Start-loading status that supplies only its layout, keeping the IStatus defaults for everything
 * else.
 */
package com.torderix.business.widget.startloading;

import com.torderix.businesslib.R;
import com.torderix.loading.callback.IStatus;

public class Start extends IStatus {
    @Override
    public int getLayoutId() {
        return R.layout.home_business_loading_start_layout;
    }
}
