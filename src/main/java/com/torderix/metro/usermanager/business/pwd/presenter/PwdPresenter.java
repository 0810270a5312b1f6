/*
 * Drives the first password step: it sets the title and cancel behaviour from a flag, enables
 * submit as the user types, checks the password on submit and then routes to the repeat-password
 * page. It registers on the default EventBus in attachView and unregisters in detachView. While a
 * view is attached, a CommBizEvent with key "BwtResetPwdSuccess" closes the page. attachView must
 * run before init or any input callback, because they all call getView().
 */
package com.torderix.metro.usermanager.business.pwd.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.usermanager.LoginManager;
import com.torderix.metro.usermanager.R;
import com.torderix.metro.usermanager.business.pwd.PwdContract;
import com.torderix.metro.usermanager.utils.RegexpUtils;
import com.torderix.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PwdPresenter extends PwdContract.Presenter {
    /**
     * Also cast to Activity when hiding the keyboard, so callers must pass an Activity.
     */
    private Context mContext;

    public PwdPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachView(PwdContract.View view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    @Override
    public void init(int flag) {
        // Flags 0, 1 and 2 match PwdActivity's FLAG_INIT_PWD, FLAG_FORGOT_PWD and FLAG_MODIFY_PWD.
        // Only setting a first password blocks cancel, and any other value leaves title and cancel
        // state untouched.
        switch (flag) {
            case 0:
                getView().showTitle(mContext.getString(R.string.user_new_login_set_pwd_title));
                getView().setCancelable(false);
                break;
            case 1:
                getView().showTitle(mContext.getString(R.string.user_new_login_forgot_pwd_title));
                getView().setCancelable(true);
                break;
            case 2:
                getView().showTitle(mContext.getString(R.string.user_new_login_set_pwd_title));
                getView().setCancelable(true);
                break;
        }
    }

    @Override
    public void onInputContentChanged(String pwd) {
        // Only a length gate: "abcdefgh" (8 chars) enables submit and "abc" disables it.
        // Complexity is checked only in onNextBtnClick.
        if (!TextUtils.isEmpty(pwd) && pwd.length() >= 8) {
            getView().updateSubmitButtonStatus(true);
        } else {
            getView().updateSubmitButtonStatus(false);
        }
    }

    @Override
    public void onNextBtnClick(final String phone, final String code, final String authId, String pwd, int pwdType) {
        // On a failed check the keyboard is hidden before the toast so the message is visible, and
        // no navigation happens.
        if (!checkPassWord(pwd)) {
            KeyBoardUtil.hideKeyboard((Activity) mContext);
            if (LoginManager.getInstance().isEnableHardPassword()) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.user_login_pwd_warning_hard));
            } else {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.user_login_pwd_warning));
            }
            return;
        }
        // Every value the repeat page needs, including the entered password, goes along as a route
        // parameter.
        Router.getInstance().buildWithUrl("msx://m.torderix.com/login/repeatpwd")
                .withString("phone", phone)
                .withString("code", code)
                .withString("auth_id", authId)
                .withString("pwd", pwd)
                .withInt("pwd_type", pwdType)
                .navigation();
    }

    @Subscribe
    public void onResetPwdSucc(CommBizEvent event) {
        // Events with any other key are ignored.
        if (TextUtils.equals("BwtResetPwdSuccess", event.key)) {
            getView().closeCurrPage();
        }
    }

    /**
     * 判断密码长度与复杂度
     */
    private boolean checkPassWord(String pw) {
        // Hard-password mode from LoginManager decides which rule RegexpUtils applies, and the
        // same flag picks the warning text in onNextBtnClick.
        return RegexpUtils.isRightPassword(pw,LoginManager.getInstance().isEnableHardPassword());
    }
}
