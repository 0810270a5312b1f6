/*
 * Callback that forwards an activity's request code, result code and result data.
 */
package com.torderix.sdk.cashier.listener;

import android.app.Activity;
import android.content.Intent;

public interface ResultCallback {
    void onResult(Activity activity, int requestCode, int resultCode, Intent data);
}
