/*
 * Declares the mobile login screen contract: a presenter that validates the phone number and
 * agreement, handles third-party login and activity results, and a view receiving button state,
 * last mobile number, layout type and agreement state.
 */
package com.torderix.metro.usermanager.business.mobile;

import android.content.Intent;

public interface MobileContract {

    /**
     * Binds the generic view type to this contract's View, so an attached view must implement it.
     */
    interface Presenter extends MobileAuthContract.Presenter<View> {


        void initMobileLoginUI();

        void authRequestUrl(int requestCode);


        void init();


        void checkButtonIsEnable(String phone, boolean check);

        /**
         * 检查手机号码是否已经注册过
         */
        void checkHasBeenRegister(String phone);

        void getLastLoginMobile();


        /**
         * 登录前清除用户信息
         */
        void clearUserInfoBeforeLogin();

        void nextBtnClick(String mobile, String is_new_mobile, String userCheckInfo);

        /**
         * 第三方登录
         */
        void thirdLogin(String token, String openId, String accessToken);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void getAgreementStatus();


        void clickUserAgreement();

        void clickPrivacy();

    }


    interface View extends MobileAuthContract.View {

        void updateSubmitButtonStatus(boolean ret);


        void showLastLoginMobile(String phone);

        void switchViewByType(String type);

        void updateAgreementStatus(boolean checked);

    }


}
