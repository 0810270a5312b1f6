/*
 * Callback asked to create a payment for an activity and a cashier key.
 */
package com.torderix.sdk.cashier.listener;

import android.app.Activity;

public interface PaymentListener {
    void createPayment(Activity activity, String cashierKey);
}
