package com.torderix.payability;

/**
 * Result of a pay, sign, real-name or auth call of BwtPayManager, for callers that need no
 * channel or type.
 */
public interface IOnPayResultListener {
    void onPaySucc(String msg);

    void onPayFailed(PayErrorCode errorCode, String msg);
}
