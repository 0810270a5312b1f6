/*
 * Sends the request that opens the carbon account and reports the outcome to the attached view.
 * openCarbon gathers the user's mobile, the app's extendAppId from module config, the user id and
 * the current city id. It then subscribes to GoodsApi.openCarbon and passes either the server's
 * success flag and message, or false with a fixed message, to openCarbonCallback. Each new
 * subscription replaces the last in mCarbonDisposable and is registered through the presenter's
 * disposable helpers.
 */
package com.torderix.metro.mine.suzhou;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.mine.suzhou.api.GoodsApi;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

import io.reactivex.disposables.Disposable;

public class CarbonPresenter extends CarbonContract.CarbonPresenter {
    private Disposable mCarbonDisposable;
    private Disposable mAdDisposable;
    private Context mContext;
    private static final String PAGE_URL = "BWTMinePage";

    public CarbonPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachView(CarbonContract.View view) {
        super.attachView(view);
    }

    @Override
    public void openCarbon() {
        // Hands the previous request's subscription to removeDisposable before the field is
        // overwritten by the new one.
        removeDisposable(mCarbonDisposable);
        UserManager userManager = UserManager.getInstance(mContext);
        String mobile = userManager.getUserMobile();
        // Falls back to the user info's mobile when UserManager returns a null or empty mobile.
        mobile = TextUtils.isEmpty(mobile) ? UserManager.getInstance(mContext).getUserInfo().getMobile() : mobile;
        BwtAutoModuleRegister instance = BwtAutoModuleRegister.getInstance();
        // Read from the config path appInfo / release-or-debug / extendAppId. Reading it throws if
        // the value is not a String.
        String extendAppId = instance.getConfig().get(new BwtConfigPath().appPath("appInfo")
                .appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("extendAppId").toString());
        mCarbonDisposable = GoodsApi.openCarbon(mobile, extendAppId, userManager.getUserInfo().getUserId(), CityManager.getCurrCityId())
                .subscribe(new BaseApiResultConsumer<BaseResponse<Object>>() {
                    @Override
                    protected void handleResult(BaseResponse<Object> response) throws Exception {
                        // The server's own success flag and errmsg decide the callback, so a reply
                        // that arrives but reports failure still gives false.
                        getView().openCarbonCallback(response.isSuccessfull(), response.getErrmsg());
                    }
                }, throwable -> getView().openCarbonCallback(false, "网络异常"));
        addDisposable(mCarbonDisposable);
    }


}
