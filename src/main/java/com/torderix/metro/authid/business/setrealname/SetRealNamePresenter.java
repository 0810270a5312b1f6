/*
 * Drives the real-name verification screen. It prefills and masks the form from the cached user,
 * validates field lengths, submits identity data with device and location attributes, and opens
 * the wallet account. Each network call is an RxJava subscription stored in a field and registered
 * through addDisposable, and a new request first hands the previous one of the same kind to
 * removeDisposable. Success paths finish through the view, through RESULT_OK set on the context
 * cast to Activity, or by routing to a bank-card page whose outcome comes back through a
 * PayActivity listener. The context is held until detachView clears it.
 */
package com.torderix.metro.authid.business.setrealname;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.authid.R;
import com.torderix.metro.authid.api.AuthidApi;
import com.torderix.metro.authid.business.AuthApiResultConsumer;
import com.torderix.metro.authid.business.PayManager;
import com.torderix.metro.authid.business.bindcard.PayActivity;
import com.torderix.metro.authid.entity.BindCardResult;
import com.torderix.metro.authid.entity.SafeAttrEntity;
import com.torderix.metro.authid.util.Util;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.router.Router;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class SetRealNamePresenter extends SetRealNameContract.Presenter {

    private static final String  TAG="SetRealNamePresenter";

    /**
     * Used for strings, the user cache and device info, and cast to Activity when a result is set,
     * so it must be the hosting activity.
     */
    private Context mContext;
    /**
     * Shared by both submit overloads, so starting either one releases whichever submission is in
     * flight.
     */
    private Disposable mSetRealNameDisposable;
    private Disposable mAccountOpenDisposable;

    public SetRealNamePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
    }

    @Override
    void setTypeStatus() {
        // The fields are filled with the cached values first. Only when the user is already
        // verified are those values replaced by masked text, the form locked, and the confirm
        // button and hint hidden.
        String userName = UserManager.getInstance(mContext).getUserInfo().getUserName();
        String idNo = UserManager.getInstance(mContext).getUserInfo().getIdNo();
        getView().setRealName(userName);
        getView().setIdNo(idNo);
        if (UserManager.getInstance(mContext).getUserInfo().isRealNameAuth()) {
            if (!TextUtils.isEmpty(userName)) {
                // Keeps the first character, puts one star in place of the second and keeps the
                // rest. For example, "ABCD" becomes "A*CD".
                userName = userName.substring(0, 1) + "*" + userName.substring(2);
                getView().setRealName(userName);
            }
            if (!TextUtils.isEmpty(idNo)) {
                // Keeps the first three characters and everything from index 14 on, with eleven
                // stars between. An 18-character ID therefore keeps its length: 3 + 11 + 4.
                String idSubStart = idNo.substring(0, 3);
                String idSubEnd = idNo.substring(14);
                idNo = idSubStart + "***********" + idSubEnd;
                getView().setIdNo(idNo);
            } else {
                // With no ID on record, an 18-star placeholder is shown instead.
                getView().setIdNo("******************");
            }
            getView().setRealNameUnable();
            getView().setIdNoUnable();
            getView().setBtnConfirmGone();
            getView().setHintGone();
        }

    }

    /**
     * 提交信息，包含银行卡号
     *
     * @param username
     * @param idNo
     * @param bankCardNo
     * @param phoneNo
     */
    @Override
    void submit(String username, final String idNo, String bankCardNo, String phoneNo) {
        // Hands the previous submission to removeDisposable before the new one is stored in the
        // same field.
        removeDisposable(mSetRealNameDisposable);
        getView().showLoadingDialog(null,mContext.getString(R.string.authid_loading));
        // Location from preferences and phone model, SIM and ICCID details are sent with the
        // submission. The three-argument overload builds the same entity.
        SafeAttrEntity safeAttrEntity = new SafeAttrEntity();
        safeAttrEntity.setLongitude(SharePreference.getInstance().getLongitude());
        safeAttrEntity.setLatitude(SharePreference.getInstance().getLatitude());
        safeAttrEntity.setDevice_name(CommonUtil.getPhoneModel());
        safeAttrEntity.setDevice_sim_number(CommonUtil.getSimNum(mContext));
        safeAttrEntity.setFull_device_number(CommonUtil.getIccid(mContext));

        Observable<BaseResponse<BindCardResult>> setRealName = AuthidApi.getBindCardPage(
                username,
                idNo,
                phoneNo,
                bankCardNo,
                UserManager.getInstance(mContext).getUserInfo().getUserId(),
                SharePreference.getInstance().getDeviceToken(),
                safeAttrEntity
        );
        // Assigning inside the addDisposable call keeps the field pointing at the same
        // subscription that addDisposable tracks.
        addDisposable(mSetRealNameDisposable =
                setRealName.subscribe(new AuthApiResultConsumer<BaseResponse<BindCardResult>>() {
            @Override
            protected void handleResult(BaseResponse<BindCardResult> result) throws Exception {
                // Success dismisses the dialog and opens the bank-card page with the returned
                // HTML. The screen's result is reported later by the pay listener, not here.
                super.handleResult(result);
                getView().dismissLoadingDialog();
                //加载H5页面
                handleResponse(result.getResult().getBindHtml());
            }

            @Override
            protected void handlePhoneErrorResult(BaseResponse<BindCardResult> result) throws Exception {
                // A phone-mismatch response is handled apart from success: the dialog is dismissed
                // and the inherited showDiffPhoneDialog is given the response's result.
                super.handlePhoneErrorResult(result);
                getView().dismissLoadingDialog();
                //处理更换手机号的情况
                SetRealNamePresenter.super.showDiffPhoneDialog(mContext,result.getResult());
            }
        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {

            @Override
            public void handleError(Throwable throwable, boolean isHandled) throws Exception {
                // Every failure dismisses the dialog and makes the button tappable again. Only
                // errors the base consumer did not handle are shown, an ApiException through
                // handleException and anything else as a toast of its message.
                super.handleError(throwable, isHandled);
                Logger.w("w",mContext.getClass().getName(),"submit","实名失败");
                getView().dismissLoadingDialog();
                getView().setBtnClickable(true);
                if (!isHandled) {
                    if (throwable instanceof ApiException) {
                        handleException((ApiException) throwable);
                    } else {
                        getView().toastMessage(throwable.getMessage());
                    }
                }
            }
        }));

    }

    /**
     * 提交信息，不含银行卡号
     *
     * @param idNo
     * @param username
     * @param phoneNo
     */
    @Override
    void submit(String idNo, String username, String phoneNo) {
        // Parameters come in idNo, username, phoneNo order, unlike the four-argument overload. The
        // earlier submission is released even if the name check below then fails.
        removeDisposable(mSetRealNameDisposable);

        // A name rejected by Util.verifyName stops here with a toast, before any loading dialog is
        // shown or request is sent.
        if (!Util.verifyName(username)) {
            getView().toastMessage(mContext.getResources().getString(R.string.authid_autonym_verify_name_hint));
            return;
        }

        getView().showLoadingDialog(null,mContext.getString(R.string.authid_loading));

        SafeAttrEntity safeAttrEntity = new SafeAttrEntity();
        safeAttrEntity.setLongitude(SharePreference.getInstance().getLongitude());
        safeAttrEntity.setLatitude(SharePreference.getInstance().getLatitude());
        safeAttrEntity.setDevice_name(CommonUtil.getPhoneModel());
        safeAttrEntity.setDevice_sim_number(CommonUtil.getSimNum(mContext));
        safeAttrEntity.setFull_device_number(CommonUtil.getIccid(mContext));

        // No bank card is sent. Success only dismisses the dialog and calls setActivityResult on
        // the view.
        Observable<BaseResponse> setRealNameObservable = AuthidApi.setRealName(
                idNo,
                username,
                phoneNo,
                UserManager.getInstance(mContext).getUserInfo().getUserId(),
                SharePreference.getInstance().getDeviceToken(),
                safeAttrEntity
        );
        addDisposable(mSetRealNameDisposable =
                setRealNameObservable.subscribe(new BaseApiResultConsumer<BaseResponse>() {
            @Override
            protected void handleResult(BaseResponse result) throws Exception {
                super.handleResult(result);
                getView().dismissLoadingDialog();
                getView().setActivityResult();
            }
        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {

            @Override
            public void handleError(Throwable throwable, boolean isHandled) throws Exception {
                super.handleError(throwable, isHandled);
                Logger.w("w",mContext.getClass().getName(),"submit","实名失败");
                getView().dismissLoadingDialog();
                getView().setBtnClickable(true);
                if (!isHandled) {
                    if (throwable instanceof ApiException) {
                        handleException((ApiException) throwable);
                    } else {
                        getView().toastMessage(throwable.getMessage());
                    }
                }
            }
        }));

    }

    /**
     * 开通电子钱包
     */
    @Override
    void openAccount() {
        // On success the cached user is marked as real-name opened and saved, RESULT_OK is set,
        // and the page is closed. On failure the page stays open with the error shown.
        removeDisposable(mAccountOpenDisposable);
        getView().showLoadingDialog(null,mContext.getString(R.string.authid_loading));
        Observable<BaseResponse> accountOpenObservable = AuthidApi.accountOpen("");
        addDisposable(mAccountOpenDisposable =
                accountOpenObservable.subscribe(new BaseApiResultConsumer<BaseResponse>() {
            @Override
            protected void handleResult(BaseResponse result) throws Exception {
                super.handleResult(result);
                getView().dismissLoadingDialog();
                BwtUserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                userInfo.setRealNameOpen(true);
                UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo);
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                getView().closeCurrPage();
            }
        }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
            @Override
            public void handleError(Throwable throwable, boolean isHandled) throws Exception {
                super.handleError(throwable, isHandled);
                Logger.w("w",mContext.getClass().getName(),"openAccount","开户失败");
                getView().dismissLoadingDialog();
                if (!isHandled) {
                    if (throwable instanceof ApiException) {
                        handleException((ApiException) throwable);
                    } else {
                        getView().toastMessage(throwable.getMessage());
                    }
                }
            }
        }));

    }

    /**
     * 开户弹框提示
     */
    @Override
    void openAccountByDialog() {
        // Button index 0 closes the page and index 1 starts openAccount; any other index does
        // nothing. The labels come from the open_account_dialog_button array, so their order must
        // match these indices.
        getView().showAlertDialog(mContext.getResources().getString(R.string.authid_hint),
                mContext.getResources().getString(R.string.authid_openaccount_msg),
                mContext.getResources().getStringArray(R.array.open_account_dialog_button),
                new BaseView.OnAlertDialogCallback() {
            @Override
            public void onClick(Context context,int position) {
                if (position == 0) {
                    getView().closeCurrPage();
                } else if (1 == position) {
                    openAccount();
                }
            }
        });
    }

    /**
     * 检测输入内容
     * @param userName
     * @param idNo
     * @param bankCardNo
     * @param phone
     */
    @Override
    public void checkInputContent(String userName, String idNo, String bankCardNo, String phone) {
        // Checks run in order and the first failure disables submit: name 2 to 21 characters, ID
        // exactly 18, bank card at least 9, phone at least 11. For example, a 17-character ID
        // disables submit even when every other field is valid. Only lengths are checked here.
        if (userName.length() < 2 || userName.length() > 21) {
            getView().setSubmitEnable(false);
            return;
        }
        if (idNo.length() != 18) {
            getView().setSubmitEnable(false);
            return;
        }
        if (bankCardNo.length() < 9) {
            getView().setSubmitEnable(false);
            return;
        }
        if (phone.length() < 11) {
            getView().setSubmitEnable(false);
            return;
        }
        getView().setSubmitEnable(true);
    }

    @Override
    void checkLoginStatus() {
        // A logged-out user is sent to the login route and this page is closed, since submissions
        // read the cached user id.
        if (!UserManager.getInstance(mContext).isLogin()) {
            Router.getInstance().buildWithUrl("msx://m.torderix.com/login/code").navigation(mContext);
            getView().closeCurrPage();
        }
    }

    /**
     * 用户协议页面
     */
    @Override
    public void clickAgreement() {
        // Opens the agreement page by its registered route name, without passing a context.
        Router.getInstance().buildWithName("BWTH5KJZFXY").navigation();
    }

    private void handleResponse(String link) {
        // Opens the bank-card page with the HTML from the submission response, then registers the
        // listener that reports the outcome back to this screen.
        Router.getInstance().buildWithUrl("msx://m.torderix.com/authid/bindcard")
                .withString("html", link)
                .withString("title", "添加银行卡")
                .navigation(mContext);
        PayActivity.setOnPayListener(mContext.getResources().getString(R.string.authid_bank_bind_cancel),
                new PayManager.OnPayListener() {
            @Override
            public void onPayState(int state, String msg) {
                // State 1 shows success and also sets RESULT_OK, state -1 only toasts failure, and
                // any other state shows nothing. In every case the user info is refreshed and
                // setActivityResult is called.
                if (state == 1) {
                    getView().toastMessage("认证成功");
                    ((Activity) mContext).setResult(Activity.RESULT_OK);
                } else if (state == -1) {
                    getView().toastMessage("认证失败");
                }
                // 更新缓存
                CommBizManager.getInstance().refreshUserInfoAsync(mContext);
                getView().setActivityResult();
            }
        });
    }

    private void handleException(ApiException apiException) {
        String code = apiException.getCode();
        // These three codes are shown in an alert with the server message and no title or buttons;
        // every other code is shown as a toast.
        if ("0710".equals(code) || "0792".equals(code) || "0793".equals(code)) {
            getView().showAlertDialog(null, apiException.getMessage(), null, null);
        } else {
            getView().toastMessage(apiException.getMessage());
        }
    }

}
