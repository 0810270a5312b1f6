/*
 * Drives the bank-card verification screen. It enables or disables the confirm action from the
 * typed input, checks the agreement and the name, and sends the verification request. It then
 * turns server error codes into view actions. The phone number kept in mPhoneNum is set by
 * onTextChanged and BankVerify, and handleException reads it to show the SMS dialog for code 2011
 * before starting a resend countdown. The request and countdown subscriptions are each kept in a
 * field so the earlier one can be removed before a new one is added. mContext is cleared on
 * detachView, and the callbacks below read it for strings.
 */
package com.torderix.metro.authid.business.bankverify;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.authid.R;
import com.torderix.metro.authid.api.AuthidApi;
import com.torderix.metro.authid.util.Util;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.StringUtil;
import com.torderix.router.Router;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BankVerifyPresenter extends BankVerifyContract.Presenter {
    private static final String TAG = "BankVerifyPresenter";
    private Context mContext = null;
    private Disposable mBankVerifyDisposable;
    private Disposable mCountDownDisposable;
    private String mPhoneNum;

    public BankVerifyPresenter(Context context) {
        mContext = context;
    }

    /**
     * 解绑 View 的时候掉用
     */
    @Override
    public void detachView() {
        super.detachView();
        if(mContext != null) {
            mContext = null;
        }
    }

    /**
     * The emptiness checks do not return, so the length checks decide the result. Example: a name
     * of 2 characters, a card of 16 digits and an 11-digit phone pass every check and enable
     * verify, while a 10-digit phone disables it.
     */
    @Override
    public void onTextChanged(String name, String cardNo, String phone) {
        if(StringUtil.isEmpty(name )) {
            getView().verifyUnClickable();
        }
        if(StringUtil.isEmpty(cardNo)) {
            getView().verifyUnClickable();
        }
        if(StringUtil.isEmpty(phone)) {
            getView().verifyUnClickable();
        }
        if(name.length() < 2 || name.length() > 21) {
            getView().verifyUnClickable();
            return;
        }
        if(cardNo.length() < 9 || cardNo.length() > 24) {
            getView().verifyUnClickable();
            return;
        }
        if(phone.length() != 11) {
            getView().verifyUnClickable();
            return;
        }
        // The phone is stored only once all three lengths pass.
        mPhoneNum = phone;
        getView().verifyClickable();
    }

    @Override
    public void clickAgreement() {
        Router.getInstance().buildWithName("BWTH5SMRZFWXY").navigation();
    }

    @Override
    public void toVerify(String name, String idNo, String cardNo, String phone, boolean isAgreementChecked) {
        // With the agreement unchecked, the user gets a hint and no request is sent.
        if(!isAgreementChecked) {
            getView().toastMessage(mContext.getResources().
                    getString(R.string.authid_bank_verify_agreement_hint));
            return;
        }
        // The first attempt carries an empty SMS code; a 2011 reply leads to the phone dialog and
        // the countdown.
        BankVerify(name, idNo, cardNo, phone, "");
    }

    @Override
    public void BankVerify(String name, String idNo, String cardNo, String phone, String smsCode) {
        removeDisposable(mBankVerifyDisposable);
        // The phone is saved even when the name check fails below, so a later 2011 dialog shows
        // the number from this call.
        mPhoneNum = phone;
        if (!Util.verifyName(name)) {
            getView().toastMessage(mContext.getResources().
                    getString(R.string.authid_autonym_verify_name_hint));
            return;
        }
        // idNo and cardNo are trimmed only when non-empty, so null or empty values pass through
        // unchanged; name and phone are sent as given.
        addDisposable(mBankVerifyDisposable = AuthidApi.toBankVerify(name,
                !TextUtils.isEmpty(idNo) ? idNo.trim() : idNo, !TextUtils.isEmpty(cardNo) ? cardNo.trim() : cardNo, phone, smsCode)
                .subscribe(new BaseApiResultConsumer<BaseResponse>(){
                    @Override
                    protected void handleResult(BaseResponse result) throws Exception {
                        super.handleResult(result);
                        // On success, a CommBizEvent is posted on the default EventBus so other
                        // parts of the app can react to the completed card binding.
                        EventBus.getDefault().post(new CommBizEvent("BWTBindCard", "success"));
                        BankVerifyPresenter.this.getView().toastMessage(result.getErrmsg());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable error, boolean isInterrupt) throws Exception {
                        super.handleError(error, isInterrupt);
                        // When the base consumer reports an interrupt, no toast or code handling
                        // follows.
                        if(!isInterrupt) {
                            if(error instanceof ApiException) {
                                BankVerifyPresenter.this.handleException((ApiException)error);
                            } else {
                                BankVerifyPresenter.this.getView().toastMessage(error.getMessage());
                            }
                        }
                    }
                }));
    }

    private void startCountDown() {
        removeDisposable(mCountDownDisposable);
        // intervalRange(0, 61, 0, 1s) emits ticks 0 to 60 at once and then once per second. With
        // count = 60 - tick, the first tick shows "60s" and disables the button, tick 59 shows
        // "1s", and tick 60 gives 0, re-enabling the button with the resend text.
        addDisposable(mCountDownDisposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        int count = (int) (60 - aLong);
                        boolean end = (count == 0);
                        if (end) {
                            getView().enableSendCodeBtn();
                            getView().showSendCodeBtnTickText(mContext.getString(R.string.authid_bank_verify_dialog_again));
                        } else {
                            getView().disableSendCodeBtn();
                            getView().showSendCodeBtnTickText(count + "s");
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Countdown errors are ignored, so a failed timer leaves the button in its
                    // last state.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    private void handleException(ApiException e) {
        // 根据服务端定义的错误码
        String errorCode = e.getCode();
        // Codes are compared as strings, so "0148" must match with its leading zero. Code 2008
        // shows an untitled dialog with the server message and the cancel button labels.
        if ("2008".equals(errorCode)) {
            getView().showAlertDialog(null,
                    e.getMessage(),
                    mContext.getResources().getStringArray(R.array.cancel_dialog_button),
                    null);
        } else if ("2011".equals(errorCode)) {
            getView().showVerifyPhoneDialog(mPhoneNum);
            // The countdown starts together with the dialog, so its send-code button is disabled
            // for 60 seconds.
            startCountDown();
        } else if ("0148".equals(errorCode)) {
            getView().toastMessage(e.getMessage());
            // For code 0148 the message is shown and the page is closed.
            getView().closeCurrPage();
        } else {
            getView().toastMessage(e.getMessage());
        }
    }
}
