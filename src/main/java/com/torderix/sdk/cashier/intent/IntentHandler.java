package com.torderix.sdk.cashier.intent;

import android.content.Intent;

import com.torderix.sdk.cashier.jsbridge.view.WebFragment;

public interface IntentHandler {
    void handle(Intent intent, WebFragment fragment);
}
