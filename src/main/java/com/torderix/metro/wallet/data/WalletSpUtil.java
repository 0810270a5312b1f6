/*
 * Reads one boolean from the private wallet_sp preferences file; it is false while the
 * bank_list_guide key is absent.
 */
package com.torderix.metro.wallet.data;

import android.content.Context;

/**
 * 钱包本地状态：银行卡列表的左滑解绑指引是否已看过
 */
public class WalletSpUtil {
    private static final String SP_NAME = "wallet_sp";
    private static final String KEY_BANK_LIST_GUIDE = "bank_list_guide";

    public static boolean getBankListGuideStatus(Context context) {
        // Reads only; nothing in this class writes the key.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_BANK_LIST_GUIDE, false);
    }
}
