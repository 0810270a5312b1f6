/*
 * Status page for an empty result: supplies its layout and the view that triggers a reload.
 */
package com.torderix.business.widget.startloading;

import com.torderix.businesslib.R;
import com.torderix.loading.callback.IStatus;

public class Empty extends IStatus {


    @Override
    public int getLayoutId() {
        return R.layout.home_business_loading_empty_layout;
    }

    @Override
    public int getReloadViewId() {
        return R.id.image_reload;
    }
}
