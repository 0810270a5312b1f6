/*
 * Supplies an IStatus with the layout resource to show and the id of the view in that layout that
 * triggers a reload.
 */
package com.torderix.metro.wallet.widget;

import com.torderix.loading.callback.IStatus;
import com.torderix.metro.wallet.R;

public class WalletEmpty extends IStatus {


    @Override
    public int getLayoutId() {
        return R.layout.home_business_loading_empty_layout;
    }

    @Override
    public int getReloadViewId() {
        return R.id.image_reload;
    }
}
