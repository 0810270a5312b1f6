/*
 * Callback that receives an Intent delivered through onNewIntent.
 */
package com.torderix.sdk.cashier.listener;

import android.content.Intent;

public interface NewIntentListener {
    void onNewIntent(Intent intent);
}
