/*
 * Drives the add-bank-card screen. It masks the signed-in user's name and ID number for display,
 * checks the card number and phone the user entered, and requests a bind-card page from AuthidApi
 * along with device and location attributes. On success it opens that page through the Router and
 * registers a pay listener. The listener reports the outcome, refreshes user info and closes the
 * screen. Failures go either to an alert dialog, for three specific error codes, or to a toast.
 * The presenter holds the Context until detachView and keeps at most one bind request alive in
 * mDisposable.
 */
package com.torderix.metro.authid.business.addbankcard;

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
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.router.Router;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class AddBankPresenter extends AddBankContract.Presenter {

    private Context mContext;
    private static final String TAG = "AddBankPresenter";
    /**
     * Subscription of the latest bind-card request, cancelled before a new one starts so that only
     * one response can reach the view.
     */
    private Disposable mDisposable;


    public AddBankPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Dropping the Context ends the presenter's use of the Activity once the view is detached.
        this.mContext = null;
    }

    /**
     * Called only from the success path of clickToBindCard, with the HTML returned by the server;
     * the flag is stored before navigation, so it is saved even if the bind page is later
     * cancelled.
     */
    private void handleResponse(final String htmlContent) {
        SPUtil.put(mContext, "authid", "add_bank_agreement_pass", true);
        Router.getInstance().buildWithUrl("msx://m.torderix.com/authid/bindcard").withString("html", htmlContent).
                withString("title", "添加银行卡").navigation(mContext);

        // The listener is registered after navigation is started, and its callback is the only
        // place where this screen reports a bind outcome and closes.
        PayActivity.setOnPayListener(mContext.getResources().getString(R.string.
                authid_bank_bind_cancel), new PayManager.OnPayListener() {
            @Override
            public void onPayState(int state, String msg) {
                // 1: success, -1: failure
                if (state == 1){
                    EventBus.getDefault().post(new CommBizEvent("BWTBindCard", "success"));
                    getView().toastMessage(msg);
                    ((Activity) (mContext)).setResult(Activity.RESULT_OK);
                }else if (state == -1){
                    getView().toastMessage(msg);
                }
                // This and the close below run for every state, including values other than 1 and
                // -1, which produce no toast.
                CommBizManager.getInstance().refreshUserInfoAsync(mContext);
                getView().closeCurrPage();
            }
        });
    }

    /**
     * handle error of 0710,0792,0793
     *
     * @param apiException apiException
     */
    private void handleException(ApiException apiException) {
        String code = apiException.getCode();
        if ("0710".equals(code) ||
                "0792".equals(code) ||
                "0793".equals(code)) {
            // The three codes get a dialog using the cancel button labels with no click listener;
            // every other code is only toasted.
            getView().showAlertDialog(null, apiException.getMessage(),
                    mContext.getResources().getStringArray(R.array.cancel_dialog_button), null);
        } else {
            getView().toastMessage(apiException.getMessage());
        }
    }

    @Override
    public void setNameAndIdNo() {
        String userName = UserManager.getInstance(mContext).getUserInfo().getUserName();
        String idNo = UserManager.getInstance(mContext).getUserInfo().getIdNo();

        // The name keeps its first character and gets a fixed "**" suffix, e.g. a two-character
        // name becomes its first character plus "**"; names of length 0 or 1 leave the name field
        // unchanged.
        if (!TextUtils.isEmpty(userName) && userName.length() > 1) {
            String str = userName.substring(1);
            // substring(1) has length len-1, so this takes substring(0, 1), which is just the
            // first character.
            String userNameStr = userName.substring(0, userName.length() - str.length()) + "**";
            getView().setNameStr("真实姓名: " + userNameStr);
        }

        // IDs longer than 14 characters show the first 4 and everything from index 14 on, e.g. an
        // 18-character ID shows 4 + 10 stars + its last 4; shorter or empty IDs get a fully masked
        // placeholder.
        if (!TextUtils.isEmpty(idNo) && idNo.length() > 14) {
            String userIdNo = "身份证号: " + idNo.substring(0, 4) + "**********" + idNo.substring(14);
            getView().setIdNum(userIdNo);
        } else {
            getView().setIdNum("身份证号: ******************");
        }
    }

    /**
     * Each early return re-enables the bind button so the user can correct input and try again;
     * the checks run in a fixed order, so only the first failing one is reported.
     */
    @Override
    public void clickToBindCard(String phone, String bankCardNo, boolean isAgree) {

        // Users without real-name authentication are routed to the authentication page instead of
        // binding.
        if (!UserManager.getInstance(mContext).getUserInfo().isRealNameAuth()) {
            Router.getInstance().buildWithUrl("msx://m.torderix.com/authid/4e").navigation(mContext);
            getView().setBtnClickable(true);
            return;
        }

        if (!isAgree) {
            getView().toastMessage(mContext.getResources().getString(R.string.authid_pay_agreement_hint));
            getView().setBtnClickable(true);
            return;
        }

        if (StringUtil.isEmpty(bankCardNo)) {
            getView().toastMessage(mContext.getResources().getString(R.string.authid_bind_bankcard_null));
            getView().setBtnClickable(true);
            return;
        }

        if (StringUtil.isEmpty(phone)) {
            getView().toastMessage(mContext.getResources().getString(R.string.authid_bind_phone_null));
            getView().setBtnClickable(true);
            return;
        }

        // The phone must be exactly 11 characters and start with "1", e.g. "13800000000" passes
        // while a 10-character number or one starting with "2" fails; the length is counted in
        // characters, not digits.
        if (phone.length() != 11) {
            getView().toastMessage(mContext.getResources().getString(R.string.authid_bind_phone_error));
            getView().setBtnClickable(true);
            return;
        }

        if (!phone.startsWith("1")) {
            getView().toastMessage(mContext.getResources().getString(R.string.authid_bind_phone_error));
            getView().setBtnClickable(true);
            return;
        }

        // Cancels any earlier bind request still running before the loading dialog is shown for
        // the new one.
        removeDisposable(mDisposable);
        getView().showLoadingDialog(null, mContext.getString(R.string.authid_loading));
        // Location comes from stored preferences and device name, SIM number and ICCID from
        // CommonUtil; all are sent with the card number, phone, user id and device token.
        SafeAttrEntity safeAttrEntity = new SafeAttrEntity();
        safeAttrEntity.setLongitude(SharePreference.getInstance().getLongitude());
        safeAttrEntity.setLatitude(SharePreference.getInstance().getLatitude());
        safeAttrEntity.setDevice_name(CommonUtil.getPhoneModel());
        safeAttrEntity.setDevice_sim_number(CommonUtil.getSimNum(mContext));
        safeAttrEntity.setFull_device_number(CommonUtil.getIccid(mContext));
        String userId = UserManager.getInstance(mContext).getUserInfo().getUserId();
        String mobileSn = SharePreference.getInstance().getDeviceToken();
        // The assignment inside addDisposable both registers the subscription with the base
        // presenter and keeps it for the next removeDisposable call.
        addDisposable(mDisposable = AuthidApi.getBindCardPage(bankCardNo, phone, userId, mobileSn, safeAttrEntity)
                .subscribe(new AuthApiResultConsumer<BaseResponse<BindCardResult>>(){
                    @Override
                    protected void handleResult(BaseResponse<BindCardResult> result) throws Exception {
                        super.handleResult(result);
                        getView().dismissLoadingDialog();
                        // Assumes the response carries a non-null result with bind HTML; that HTML
                        // becomes the page content opened in handleResponse.
                        handleResponse(result.getResult().getBindHtml());
                    }

                    @Override
                    protected void handlePhoneErrorResult(BaseResponse<BindCardResult> bindCardResultBaseResponse) throws Exception {
                        super.handlePhoneErrorResult(bindCardResultBaseResponse);
                        getView().dismissLoadingDialog();
                        // A phone mismatch reported by the server leads to a dialog built from the
                        // returned result rather than a toast.
                        showDiffPhoneDialog(mContext, bindCardResultBaseResponse.getResult());

                    }
                },new BaseApiErrorConsumer<Throwable>(mContext,getView()){
                    @Override
                    public void handleError(Throwable throwable, boolean isFiled) throws Exception {
                        super.handleError(throwable,isFiled);
                        Logger.w("w", mContext.getClass().getName(), "clickToBindCard", "绑卡失败");
                        getView().dismissLoadingDialog();
                        getView().setBtnClickable(true);
                        // When isFiled is true no extra message is shown here; otherwise
                        // ApiExceptions go through the code-based handling and other errors show
                        // their message text.
                        if (!isFiled) {
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                }));
    }

    @Override
    public void clickAgreement() {
        // Opens the agreement page by route name; it needs no Context and does not touch the view.
        Router.getInstance().buildWithName("BWTH5KJZFXY").navigation();
    }

}
