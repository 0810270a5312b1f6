/*
 * Declares the contract for the real-name screen. The View methods let a presenter fill, lock or
 * hide the form and report completion, and the abstract Presenter operations are what the screen
 * calls, bound to that View through AuthPresenter.
 */
package com.torderix.metro.authid.business.setrealname;

import com.torderix.metro.authid.business.AuthPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * 实名认证界面
 */

public interface SetRealNameContract {

    /**
     * Besides BaseView's dialogs and toasts, these calls let the presenter prefill and lock the
     * name and ID fields for an already verified user, and toggle submission.
     */
    interface View extends BaseView{

        void setRealName(String userName);

        void setIdNo(String idNo);

        void setRealNameUnable();

        void setIdNoUnable();

        void setBtnConfirmGone();

        void setHintGone();

        /**
         * setSubmitEnable reflects whether the input is valid, while setBtnClickable is what the
         * presenter's error paths use to allow another tap after a failed request.
         */
        void setSubmitEnable(boolean submitEnaable);

        void setBtnClickable(boolean isClickable);

        void setActivityResult();
    }

    /**
     * Most operations are package-private, so only classes in this package can call them;
     * checkInputContent is public. The two submit overloads take their strings in different
     * orders.
     */
    abstract class  Presenter extends AuthPresenter<View>{

        /**
         * 判断是升级还是开通
         */
        abstract void setTypeStatus();

        /**
         * 提交信息
         *
         * @param username
         * @param idNo
         * @param bankCardNo
         * @param phoneNo
         */
        abstract void submit(String username, String idNo, String bankCardNo, String phoneNo);

        /**
         * 提交信息
         *
         * @param idNo
         * @param username
         * @param phoneNo
         */
        abstract void submit(String idNo, String username, String phoneNo);

        /**
         * 开通电子钱包
         */
        abstract void openAccount();

        /**
         * 开户弹框提示界面
         */
        abstract void openAccountByDialog();

        /**
         * 检测输入内容
         * @param userName
         * @param idNo
         * @param bankCardNo
         * @param phone
         */
        public abstract void checkInputContent(String userName, String idNo,String bankCardNo,String phone);

        /**
         * 检查登录状态
         */
        abstract void checkLoginStatus();

        /**
         * 点击协议
         */
        abstract void clickAgreement();
    }
}
