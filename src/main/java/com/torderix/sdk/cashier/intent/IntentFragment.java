package com.torderix.sdk.cashier.intent;

import android.content.Intent;

import com.torderix.sdk.cashier.jsbridge.view.WebFragment;

/**
 * Hands a new intent of the cashier (a link back from a bank or pay app) to its page.
 */
public class IntentFragment implements IntentHandler {
    @Override
    public void handle(Intent intent, WebFragment fragment) {
        if (fragment.getJsBridge() != null) {
            fragment.getJsBridge().dispatchNewIntent(intent);
        }
    }
}
