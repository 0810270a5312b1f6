/*
 * Contract for a wallet page launcher: five operations, each also reachable through
 * dispatchWltMethod by the page numbers 1 to 5 declared here.
 */
package com.torderix.bankwallet.bussiness.wlt;

import android.app.Activity;

import com.torderix.app.service.services.callback.ConsumerOne;

public interface IBaseShowWlt {
    int SHOW_WLT_ACCOUNT_OPENING = 1;//钱包开户
    int SHOW_WLT_WITHDRAWAL = 2;//钱包提现
    int SHOW_WLT_RECHARGE = 3;//钱包充值
    int SHOW_WLT_BANK_CARD_MANAGEMENT = 4;//钱包银行卡管理
    int SHOW_WLT_TRANSACTION_DETAILS = 5;//钱包交易明细

    void wltAccountOpening(Activity activity, String userId, String encryptedStr, String userType, ConsumerOne<String> callback);

    void wltWithdrawal(Activity activity, String userId, ConsumerOne<String> callback);

    void wltRecharge(Activity activity, String userId, ConsumerOne<String> callback);

    void wltBankCardManagement(Activity activity, String userId, ConsumerOne<String> callback);

    void wltTransactionDetails(Activity activity, String userId, ConsumerOne<String> callback);

    /**
     * page picks the operation by the constants above. In CCBShowWlt, arg1 is the user id, and
     * arg2 and arg3 are read only for account opening, as encryptedStr and userType.
     */
    void dispatchWltMethod(Activity activity, int page, String arg1, String arg2, String arg3, ConsumerOne<String> callback);
}
