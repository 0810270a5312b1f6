/*
 * Wallet page launcher backed by the bank share-wallet service. A singleton, created on first use,
 * looks the service up once, and each wlt method forwards to the matching Main1 to Main5 call.
 * dispatchWltMethod lets callers choose the operation by page number instead of by method. Every
 * call does nothing if the lookup produced no service.
 */
package com.torderix.bankwallet.bussiness.wlt;

import android.app.Activity;

import com.solvaza.router.api.service.ServiceCenter;
import com.torderix.app.service.ServiceConstants;
import com.torderix.app.service.services.ICCBShareWltService;
import com.torderix.app.service.services.callback.ConsumerOne;

public class CCBShowWlt implements IBaseShowWlt {
    @Override
    public void dispatchWltMethod(Activity activity, int page, String arg1, String arg2, String arg3, ConsumerOne<String> callback) {
        // Pages 2 to 5 use only arg1, as the user id, and ignore arg2 and arg3. A page outside 1
        // to 5, such as 0, goes to default and the callback is never invoked.
        switch (page) {
            case SHOW_WLT_ACCOUNT_OPENING:
                wltAccountOpening(activity, arg1, arg2, arg3, callback);
                break;
            case SHOW_WLT_WITHDRAWAL:
                wltWithdrawal(activity, arg1, callback);
                break;
            case SHOW_WLT_RECHARGE:
                wltRecharge(activity, arg1, callback);
                break;
            case SHOW_WLT_BANK_CARD_MANAGEMENT:
                wltBankCardManagement(activity, arg1, callback);
                break;
            case SHOW_WLT_TRANSACTION_DETAILS:
                wltTransactionDetails(activity, arg1, callback);
                break;
            default:
                break;
        }
    }

    private CCBShowWlt() {
    }

    private ICCBShareWltService service;

    public static CCBShowWlt getInstance() {
        return Holder.ccbShowWlt;
    }

    /**
     * Holder idiom: the JVM initializes Holder on the first getInstance call, which creates the
     * single instance exactly once.
     */
    public static class Holder {
        private static final CCBShowWlt ccbShowWlt = new CCBShowWlt();
    }

    {
        // Runs as part of the constructor, so the lookup happens once, when Holder creates the
        // singleton. If it returns null at that moment, for example because ServiceModule.init has
        // not run yet, the field stays null for the singleton's whole life, since nothing assigns
        // it again.
        service = (ICCBShareWltService) ServiceCenter.getModuleService(ServiceConstants.SERVICE_CCB_SHAREWLT_MODULE);
    }

    /**
     * 钱包开户
     *
     * @param activity
     * @param userId
     * @param encryptedStr
     * @param userType
     */
    @Override
    public void wltAccountOpening(Activity activity, String userId, String encryptedStr, String userType, ConsumerOne<String> callback) {
        // When service is null the method returns without invoking the callback, so a caller
        // waiting on it gets no answer. The same check guards each method below.
        if (service == null) {
            return;
        }
        service.Main1_Standard(activity, userId, encryptedStr, userType, callback);
    }

    /**
     * 钱包提现
     *
     * @param activity
     * @param userId
     */
    @Override
    public void wltWithdrawal(Activity activity, String userId, ConsumerOne<String> callback) {
        if (service == null) {
            return;
        }
        service.Main2_Standard(activity, userId, callback);

    }

    /**
     * 钱包充值
     *
     * @param activity
     * @param userId
     */
    @Override
    public void wltRecharge(Activity activity, String userId, ConsumerOne<String> callback) {
        if (service == null) {
            return;
        }
        service.Main3_Standard(activity, userId, callback);
    }

    /**
     * 钱包银行卡管理
     *
     * @param activity
     * @param userId
     */
    @Override
    public void wltBankCardManagement(Activity activity, String userId, ConsumerOne<String> callback) {
        if (service == null) {
            return;
        }
        service.Main4_Standard(activity, userId, callback);

    }

    /**
     * 钱包交易明细
     *
     * @param activity
     * @param userId
     */
    @Override
    public void wltTransactionDetails(Activity activity, String userId, ConsumerOne<String> callback) {
        if (service == null) {
            return;
        }
        service.Main5_Standard(activity, userId, callback);
    }
}
