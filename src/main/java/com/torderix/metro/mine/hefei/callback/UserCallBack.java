/*
 * Adds a user-info refresh request to the suzhou callback; the outcome comes back through
 * UserInfoRefreshCallBack.
 */
package com.torderix.metro.mine.hefei.callback;

public interface UserCallBack extends com.torderix.metro.mine.suzhou.callback.UserInfoCallBack{
    interface UserInfoRefreshCallBack{
        void onSuccess();
        void onFail();
    }
    void  onRefreshUserInfo(UserInfoRefreshCallBack userInfoRefreshCallBack);

}
