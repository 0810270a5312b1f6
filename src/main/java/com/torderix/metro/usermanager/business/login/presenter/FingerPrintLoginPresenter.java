package com.torderix.metro.usermanager.business.login.presenter;

import android.content.Context;

import com.torderix.metro.basebiz.event.FingerPrintLoginResult;
import com.torderix.metro.usermanager.business.login.FingerPrintLoginContract;
import com.torderix.metro.usermanager.utils.PhoneUtils;
import com.torderix.router.Router;
import com.torderix.router.RouteConsts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for fingerprint login of the last stored mobile number. On attach it shows the masked
 * number and opens the fingerprint dialog; the dialog itself does the login. The user may instead
 * switch to another account (login hub) or to password login for the same number. A successful
 * login, posted when the dialog closes, ends the page.
 */
public class FingerPrintLoginPresenter extends FingerPrintLoginContract.Presenter {

    private Context mContext;
    private String mMobile;

    public FingerPrintLoginPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    @Override
    public void attachView(FingerPrintLoginContract.View view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
        getView().showLastLoginMobile(PhoneUtils.encryptPhoneNumber(mMobile));
        getView().showFingerPrintDialog();
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
        this.mContext = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFingerPrintLoginEvent(FingerPrintLoginResult result) {
        if (result.success) {
            getView().closeCurrPage();
        }
    }

    @Override
    public void switchAccount() {
        //切换账号：回到登录首页
        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(mContext);
        getView().closeCurrPage();
    }

    @Override
    public void switchPwdLogin() {
        //同一手机号改用密码登录
        Router.getInstance().buildWithUrl("BWTLoginPasswordPage").withString("phone", mMobile).navigation(mContext);
        getView().closeCurrPage();
    }
}
