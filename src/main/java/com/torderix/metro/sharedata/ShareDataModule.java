package com.torderix.metro.sharedata;

import android.content.Context;

import com.torderix.metro.sharedata.sp.SharePreference;

/**
 * Shared-data module: opens the app-wide settings stores (SharePreference) and the user store
 * (UserManager) at start, before the modules that read them.
 */
public class ShareDataModule {

    public void init(Context context) {
        SharePreference.init(context);
        UserManager.getInstance(context);
    }
}
