/*
 * Caches the logged-in user's account detail in a single process-wide instance and refreshes it
 * from the service. updateAccountInfoFromService starts one request at a time, using mDisposable
 * as the in-flight marker. A result replaces the detail, or resets it to an empty bean when
 * absent, and then posts HomeBusinessAccountChangedEvent so listeners re-read getAccountDetail. An
 * error only clears the marker, keeping the old detail and posting nothing.
 */
package com.torderix.metro.homebusiness.data;

import com.torderix.business.api.BusinessApi;
import com.torderix.business.model.AccountResponse;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.homebusiness.HomeBusinessManager;
import com.torderix.metro.homebusiness.event.HomeBusinessAccountChangedEvent;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class HomeUserDataHelper {

    private AccountResponse.AccountDetailBean mAccountDetail;
    /**
     * Non-null while a request is pending; both callbacks clear it.
     */
    private Disposable mDisposable;

    public AccountResponse.AccountDetailBean getAccountDetail() {
        return mAccountDetail;
    }

    public void setAccountDetail(AccountResponse.AccountDetailBean detail) {
        mAccountDetail = detail;
    }


    private HomeUserDataHelper() {
    }

    public void updateAccountInfoFromService() {
        if (mDisposable != null) {
            // A call during a pending request is dropped, not queued.
            return;
        }
        // Nothing is requested when logged out or when the feature is disabled; the cached detail
        // stays as it was.
        if (UserManager.getInstance(null).isLogin() && HomeBusinessManager.getInstance().isEnablePointAndCarBen()) {
            mDisposable = BusinessApi.getPointSendAndCarBen().subscribe(new BaseApiResultConsumer<BaseResponse<AccountResponse>>() {
                @Override
                protected void handleResult(BaseResponse<AccountResponse> accountResponseBaseResponse) throws Exception {
                    if (accountResponseBaseResponse.getResult() != null) {
                        AccountResponse response = accountResponseBaseResponse.getResult();
                        mAccountDetail = response.getAccountDetail();

                    } else {
                        clearAccountDetail();
                    }
                    EventBus.getDefault().post(new HomeBusinessAccountChangedEvent());
                    mDisposable = null;
                }

            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mDisposable = null;
                }
            });
        }
    }


    public void clearAccountDetail() {
        // Uses an empty bean instead of null, so getAccountDetail is non-null after a clear.
        mAccountDetail = new AccountResponse.AccountDetailBean();
    }

    public static HomeUserDataHelper getInstance() {
        return HomeUserDataHelperHolder.sInstance;
    }


    private static class HomeUserDataHelperHolder {
        private static final HomeUserDataHelper sInstance = new HomeUserDataHelper();
    }
}
