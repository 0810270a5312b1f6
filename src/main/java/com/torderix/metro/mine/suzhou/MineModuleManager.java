/*
 * Keeps the most recent account detail and runs three network requests for the signed-in user:
 * account info, whether a carbon account exists, and the carbon total. Each request has its own
 * Disposable field that acts as an in-flight guard. While a field is non-null, a second call
 * returns at once without calling its callback, and both the success and error handlers set it
 * back to null. Every request is skipped when the user is not logged in. getCarbonExist passes on
 * to getCarbonTotal only when the server answers true; otherwise it reports a bean with both
 * carbon flags off. Account-info results go to the per-call callback and then to the UserCallBack
 * registered through setUserCallBack.
 */
package com.torderix.metro.mine.suzhou;

import android.util.Log;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.mine.suzhou.api.GoodsApi;
import com.torderix.metro.mine.hefei.callback.MineModuleJumpCallBack;
import com.torderix.metro.mine.hefei.callback.UserCallBack;
import com.torderix.metro.mine.suzhou.callback.UserInfoCallBack;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MineModuleManager {

    /**
     * Null until the first account-info response or clearAccountDetail. A failed request leaves
     * the previous value in place.
     */
    private AccountResponse.AccountDetailBean mAccountDetail;

    public AccountResponse.AccountDetailBean getAccountDetail() {
        return mAccountDetail;
    }

    private MineModuleJumpCallBack jumpCallBack;

    public void setJumpCallBack(MineModuleJumpCallBack jumpCallBack) {
        this.jumpCallBack = jumpCallBack;
    }

    public MineModuleJumpCallBack getJumpCallBack() {
        return jumpCallBack;
    }

    private UserCallBack userCallBack;

    public void setUserCallBack(UserCallBack userCallBack) {
        this.userCallBack = userCallBack;
    }

    /**
     * Only forwards to the registered UserCallBack. When none is set, the given callback is never
     * invoked, so a caller waiting on onFail gets no answer.
     */
    protected void notifyUserRefresh(UserCallBack.UserInfoRefreshCallBack callBack) {
        if (userCallBack != null) {
            userCallBack.onRefreshUserInfo(callBack);
        }
    }

    private void notifyAccountInfoChange(AccountResponse.AccountDetailBean detailBean) {
        if (userCallBack != null) {
            userCallBack.onExtendAccountInfoChange(detailBean);
        }
    }

    public void updateAccountInfoFromService(final UserInfoCallBack callBack) {
        // Early returns here and for the logged-out case do not invoke callBack, so a caller must
        // not count on hearing back.
        if (mDisposable != null) {
            return;
        }
        UserManager userManager = UserManager.getInstance(null);
        boolean isLogin = userManager.isLogin();
        if (!isLogin) {
            return;
        }

        mDisposable = GoodsApi.getPointSendAndCarBen()
                .subscribe(new BaseApiResultConsumer<BaseResponse<AccountResponse>>() {
                    @Override
                    protected void handleResult(BaseResponse<AccountResponse> response) throws Exception {
                        // A null result replaces the stored detail with an empty bean rather than
                        // null. Listeners then receive a non-null bean with default fields.
                        if (response.getResult() != null) {
                            mAccountDetail = response.getResult().getAccountDetail();
                        } else {
                            clearAccountDetail();
                        }

                        if (callBack != null) {
                            callBack.onExtendAccountInfoChange(mAccountDetail);
                        }
                        // The per-call callback runs before the global listener, and both receive
                        // the same object.
                        notifyAccountInfoChange(mAccountDetail);
                        // The guard is cleared only after both notifications. A callback that
                        // calls updateAccountInfoFromService again from inside
                        // onExtendAccountInfoChange is therefore ignored by the guard at the top.
                        mDisposable = null;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the stored detail is kept, the global listener is not notified,
                        // and only the per-call callback receives null.
                        mDisposable = null;

                        if (callBack != null) {
                            callBack.onExtendAccountInfoChange(null);
                        }
                    }
                });
    }

    private Disposable mCarbonExistDisposable;

    public void getCarbonExist(final UserInfoCallBack callBack) {
        if (mCarbonExistDisposable != null) {
            return;
        }
        UserManager userManager = UserManager.getInstance(null);
        if (!userManager.isLogin()) {
            return;
        }

        mCarbonExistDisposable = GoodsApi.getCarbonExist().subscribe(new BaseApiResultConsumer<BaseResponse<Boolean>>() {
            @Override
            protected void handleResult(BaseResponse<Boolean> response) throws Exception {
                Log.d("TAG", "handleResult: " + response);
                // The existence guard is cleared before chaining. getCarbonTotal checks its own
                // separate field.
                mCarbonExistDisposable = null;
                // Both the success flag and a true result are required. Any other answer takes the
                // else branch and reports a bean with both flags false.
                if (response.isSuccessfull() && response.getResult()) {
                    getCarbonTotal(callBack);
                } else {
                    if (callBack != null) {
                        // A fresh bean is built for the callback. mAccountDetail is not changed by
                        // any carbon request.
                        AccountResponse.AccountDetailBean account = new AccountResponse.AccountDetailBean();
                        account.setCarbonAccountOpened(false);
                        account.setCarbonOpened(false);
                        callBack.onExtendAccountInfoChange(account);
                    }
                }
            }
        }, e -> {
            mCarbonExistDisposable = null;
            if (callBack != null) {
                AccountResponse.AccountDetailBean account = new AccountResponse.AccountDetailBean();
                account.setCarbonAccountOpened(false);
                account.setCarbonOpened(false);
                callBack.onExtendAccountInfoChange(account);
            }
        });
    }

    private Disposable mCarbonTotalDisposable;

    /**
     * On success the returned bean is marked with both carbon flags true and handed to the
     * callback without being stored. On error the callback receives null.
     */
    public void getCarbonTotal(final UserInfoCallBack callBack) {
        if (mCarbonTotalDisposable != null) {
            return;
        }
        UserManager userManager = UserManager.getInstance(null);
        if (!userManager.isLogin()) {
            return;
        }

        mCarbonTotalDisposable = GoodsApi.getCarbonTotal().subscribe(new BaseApiResultConsumer<BaseResponse<AccountResponse.AccountDetailBean>>() {
            @Override
            protected void handleResult(BaseResponse<AccountResponse.AccountDetailBean> response) throws Exception {
                Log.d("TAG", "handleResult: " + response);
                if (callBack != null) {
                    AccountResponse.AccountDetailBean account = response.getResult();
                    account.setCarbonOpened(true);
                    account.setCarbonAccountOpened(true);
                    callBack.onExtendAccountInfoChange(account);
                }
                // Cleared after the callback, so a re-entrant getCarbonTotal call from inside the
                // callback is ignored.
                mCarbonTotalDisposable = null;
            }
        }, e -> {
            mCarbonTotalDisposable = null;
            if (callBack != null) {
                callBack.onExtendAccountInfoChange(null);
            }
        });
    }

    /**
     * Uses an empty bean rather than null, so getAccountDetail returns non-null afterwards.
     */
    public void clearAccountDetail() {
        mAccountDetail = new AccountResponse.AccountDetailBean();
    }

    /**
     * In-flight guard for updateAccountInfoFromService only.
     */
    private Disposable mDisposable;

    private MineModuleManager() {
    }

    public static MineModuleManager getInstance() {
        return HomeUserDataHelperHolder.sInstance;
    }

    /**
     * Holder idiom: the instance is created when the holder class is first loaded, which happens
     * on the first getInstance call. JVM class initialisation makes this creation thread-safe.
     */
    private static class HomeUserDataHelperHolder {
        private final static MineModuleManager sInstance = new MineModuleManager();
    }
}
