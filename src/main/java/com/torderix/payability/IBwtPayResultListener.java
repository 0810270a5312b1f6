/*
 * Receives every payment outcome, tagged with channel, operation type and, on failure, error code.
 */
package com.torderix.payability;

public interface IBwtPayResultListener {
    void onPaySucc(PaymentChannel channel, PaymentType type, String msg);
    void onPayFailed(PaymentChannel channel, PaymentType type, PayErrorCode errorCode, String msg);
}
