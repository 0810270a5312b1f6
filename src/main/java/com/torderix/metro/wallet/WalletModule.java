/*
 * Registers the wallet's empty-state status with the shared loading configuration when the module
 * initializes.
 */
package com.torderix.metro.wallet;

import android.content.Context;

import com.torderix.loading.LoadingConfig;
import com.torderix.metro.wallet.widget.WalletEmpty;

public class WalletModule {
    public void init(Context context) {
        LoadingConfig.getInstance(context).addStatus(new WalletEmpty());
    }
}
