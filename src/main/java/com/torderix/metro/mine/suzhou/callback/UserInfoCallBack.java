package com.torderix.metro.mine.suzhou.callback;

import com.torderix.metro.mine.suzhou.model.AccountResponse;

/**
 * Receives the extended account detail whenever it changes (the Suzhou account: points, carbon).
 */
public interface UserInfoCallBack {
    //扩展账户信息变化
    void onExtendAccountInfoChange(AccountResponse.AccountDetailBean accountDetailBean);
}
