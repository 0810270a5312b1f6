/*
 * Drives the card binding or identity verifying screen, chosen by the isbind flag given at
 * construction. Text changes flow into onTextChanged, which gates the submit button. Once the card
 * number is long enough, it also calls checkBankCardType to show or hide the validity and CVN
 * inputs. Both toSubmit overloads call AuthidApi.toBindCard and route the reply to a success
 * dialog, a different-phone dialog, or handleException. handleException may start a 60 second
 * countdown, whose remaining seconds reach showCanNotBindToast through mCountDownSecond.
 */
package com.torderix.metro.authid.business.bindcard;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.authid.R;
import com.torderix.metro.authid.api.AuthidApi;
import com.torderix.metro.authid.business.AuthApiResultConsumer;
import com.torderix.metro.authid.entity.AuthDiffPhoneResult;
import com.torderix.metro.authid.entity.BankCardTypeResult;
import com.torderix.metro.authid.util.Util;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.router.Router;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BindCardPresenter extends BindCardContract.Presenter {
    private static final String TAG = "BindCardPresenter";
    /**
     * Each kind of request keeps its own disposable, so a new call cancels only the previous call
     * of the same kind.
     */
    private Disposable mBankCheckDisposable;
    private Disposable mBindCardDisposable;
    private Disposable mCountDownDisposable;
    private Context mContext;
    /**
     * True picks the binding hints, agreement page and result dialog. False picks the verifying
     * ones and refreshes user info on success.
     */
    private boolean mIsBindCard;
    /**
     * Phone number shown in the SMS code dialog when the server returns code 2011. It is set by
     * onTextChanged once the phone is valid, and by the long toSubmit overload.
     */
    private String mPhoneNum;
    /**
     * Seconds left in the SMS countdown, 0 when none is running or it has finished; read by
     * showCanNotBindToast.
     */
    private int mCountDownSecond = 0;

    public BindCardPresenter(Context cxt, boolean isbind) {
        this.mContext = cxt;
        this.mIsBindCard = isbind;
    }

    @Override
    public void detachView() {
        super.detachView();
        this.mContext = null;
    }

    @Override
    public void onTextChanged(String name, String cardNo, String phoneNo, boolean checkCardType) {
        // Lengths are checked on the raw text, spaces included, while the card type request strips
        // spaces. For example, 16 digits typed in four groups with three spaces make 19 characters
        // and pass the 17 check.
        if (StringUtil.isEmpty(cardNo)) {
            getView().submitUnClickable();
        } else if (cardNo.length() < 17) {
            getView().submitUnClickable();
        } else {
            // The card type check runs before the phone check. With an 11 character phone, the
            // submitClickable below therefore follows the submitUnClickable that checkBankCardType
            // issues at once. An error from that check later disables submit again.
            if (cardNo.length() >= 17 && checkCardType) {
                checkBankCardType(cardNo);
            }
            if (StringUtil.isEmpty(phoneNo)) {
                getView().submitUnClickable();
            } else if (phoneNo.length() != 11) {
                getView().submitUnClickable();
            } else {
                // The accepted phone is remembered for the SMS dialog that handleException may
                // open.
                this.mPhoneNum = phoneNo;
                getView().submitClickable();
            }
        }
    }

    @Override
    public void clickAgreement() {
        if (this.mIsBindCard) {
            Router.getInstance().buildWithName("BWTH5KJZFXY").navigation();
        } else {
            Router.getInstance().buildWithName("BWTH5SMRZFWXY").navigation();
        }
    }

    @Override
    public void toSubmit(String name, String cardNo, String phoneNo, boolean isAgree, String smsCode, String idNo) {
        // Without agreement, only a hint toast is shown, worded for binding or verifying, and no
        // request is sent.
        if (!isAgree) {
            if (this.mIsBindCard) {
                getView().toastMessage(this.mContext.getResources().getString(R.string.authid_bank_bind_agreement_hint));
                return;
            } else {
                getView().toastMessage(this.mContext.getResources().getString(R.string.authid_bank_verify_agreement_hint));
                return;
            }
        }
        // Cancels any earlier submission so only the latest response can drive the dialogs.
        removeDisposable(this.mBindCardDisposable);
        getView().showLoadingDialog(null, this.mContext.getString(R.string.authid_loading));
        String trimmedCardNo = cardNo;
        String trimmedIdNo = idNo;
        // Trimming is guarded because TextUtils.isEmpty accepts null while trim would throw on it.
        if (!TextUtils.isEmpty(trimmedIdNo)) {
            trimmedIdNo = trimmedIdNo.trim();
        }
        if (!TextUtils.isEmpty(cardNo)) {
            trimmedCardNo = cardNo.trim();
        }
        String idType = getIdType();
        // Spaces inside the card number are removed before sending, and the validity year, month
        // and CVN go as empty strings. This overload does not update mPhoneNum, so a 2011 reply
        // shows the phone last accepted by onTextChanged.
        this.mBindCardDisposable = AuthidApi.toBindCard(name, phoneNo, trimmedCardNo.replaceAll(" ", ""), "", "", "", smsCode, trimmedIdNo, idType).subscribe(new AuthApiResultConsumer<BaseResponse<AuthDiffPhoneResult>>() {
            @Override
            protected void handleResult(BaseResponse<AuthDiffPhoneResult> result) throws Exception {
                super.handleResult(result);
                BindCardPresenter.this.getView().dismissLoadingDialog();
                // The success event is posted in both modes before the mode-specific dialog.
                EventBus.getDefault().post(new CommBizEvent("BWTBindCard", "success"));
                if (BindCardPresenter.this.mIsBindCard) {
                    BindCardPresenter.this.getView().showBindCardResultDialog();
                    return;
                }
                CommBizManager.getInstance().refreshUserInfoAsync(BindCardPresenter.this.mContext);
                BindCardPresenter.this.getView().showVerifyResultDialog();
            }

            @Override
            protected void handlePhoneErrorResult(BaseResponse<AuthDiffPhoneResult> result) throws Exception {
                super.handlePhoneErrorResult(result);
                BindCardPresenter.this.getView().dismissLoadingDialog();
                // The loader is closed, then the different-phone result is handed to the
                // AuthPresenter dialog.
                BindCardPresenter.super.showDiffPhoneDialog(BindCardPresenter.this.mContext, result.getResult());
            }
        }, new BaseApiErrorConsumer<Throwable>(this.mContext, getView()) {
            @Override
            public void handleError(Throwable throwable, boolean isNetworkError) throws Exception {
                super.handleError(throwable, isNetworkError);
                BindCardPresenter.this.getView().dismissLoadingDialog();
                // Network errors are left to the base consumer. Server errors with a code go to
                // handleException, and anything else is toasted with its message.
                if (!isNetworkError) {
                    if (throwable instanceof ApiException) {
                        BindCardPresenter.this.handleException((ApiException) throwable);
                    } else {
                        BindCardPresenter.this.getView().toastMessage(throwable.getMessage());
                    }
                }
            }
        });
        addDisposable(this.mBindCardDisposable);
    }

    @Override
    public void toSubmit(String name, String cardNo, String phoneNo, String validityMonth, String validityYear, String cvn, boolean isAgree, String smsCode, String idNo) {
        if (!isAgree) {
            if (this.mIsBindCard) {
                getView().toastMessage(this.mContext.getResources().getString(R.string.authid_bank_bind_agreement_hint));
                return;
            } else {
                getView().toastMessage(this.mContext.getResources().getString(R.string.authid_bank_verify_agreement_hint));
                return;
            }
        }
        // Credit path: month, year and CVN must all be non-empty, and then the name must pass
        // Util.verifyName. Each failure toasts its own hint and sends nothing.
        if (StringUtil.isEmpty(validityMonth) || StringUtil.isEmpty(validityYear) || StringUtil.isEmpty(cvn)) {
            getView().toastMessage(this.mContext.getResources().getString(R.string.authid_bank_bind_credit_error));
        } else if (!Util.verifyName(name)) {
            getView().toastMessage(this.mContext.getResources().getString(R.string.authid_autonym_verify_name_hint));
        } else {
            String rawIdNo = idNo;
            String trimmedIdNo = rawIdNo;
            if (!TextUtils.isEmpty(idNo)) {
                trimmedIdNo = rawIdNo.trim();
            }
            String trimmedCardNo = cardNo;
            if (!TextUtils.isEmpty(cardNo)) {
                trimmedCardNo = cardNo.trim();
            }
            // Stored before the request so the SMS dialog from a 2011 reply shows this number.
            this.mPhoneNum = phoneNo;
            removeDisposable(this.mBindCardDisposable);
            getView().showLoadingDialog(null, this.mContext.getString(R.string.authid_loading));
            String idType = getIdType();
            // In this call the year comes before the month, the reverse of this method's parameter
            // order.
            this.mBindCardDisposable = AuthidApi.toBindCard(name, phoneNo, trimmedCardNo.replaceAll(" ", ""), validityYear, validityMonth, cvn, smsCode, trimmedIdNo, idType).subscribe(new AuthApiResultConsumer<BaseResponse<AuthDiffPhoneResult>>() {
                @Override
                protected void handleResult(BaseResponse<AuthDiffPhoneResult> result) throws Exception {
                    super.handleResult(result);
                    BindCardPresenter.this.getView().dismissLoadingDialog();
                    EventBus.getDefault().post(new CommBizEvent("BWTBindCard", "success"));
                    if (BindCardPresenter.this.mIsBindCard) {
                        BindCardPresenter.this.getView().showBindCardResultDialog();
                        return;
                    }
                    CommBizManager.getInstance().refreshUserInfoAsync(BindCardPresenter.this.mContext);
                    BindCardPresenter.this.getView().showVerifyResultDialog();
                }

                @Override
                protected void handlePhoneErrorResult(BaseResponse<AuthDiffPhoneResult> result) throws Exception {
                    super.handlePhoneErrorResult(result);
                    BindCardPresenter.this.getView().dismissLoadingDialog();
                    BindCardPresenter.super.showDiffPhoneDialog(BindCardPresenter.this.mContext, result.getResult());
                }
            }, new BaseApiErrorConsumer<Throwable>(this.mContext, getView()) {
                @Override
                public void handleError(Throwable throwable, boolean isNetworkError) throws Exception {
                    super.handleError(throwable, isNetworkError);
                    BindCardPresenter.this.getView().dismissLoadingDialog();
                    if (!isNetworkError) {
                        if (throwable instanceof ApiException) {
                            BindCardPresenter.this.handleException((ApiException) throwable);
                        } else {
                            BindCardPresenter.this.getView().toastMessage(throwable.getMessage());
                        }
                    }
                }
            });
            addDisposable(this.mBindCardDisposable);
        }
    }

    /**
     * Turns the user's id type into a two-character code: 0 gives an empty string, 5 becomes "05",
     * and 12 stays "12".
     */
    private String getIdType() {
        String iDType = UserManager.getInstance(this.mContext).getUserInfo().getIdType() + "";
        if (iDType.equals("0")) {
            return "";
        }
        if (iDType.length() < 2) {
            iDType = "0" + iDType;
        }
        return iDType;
    }

    @Override
    public void checkBankCardType(String cardNo) {
        // Cancels a pending type check so a reply for an older card number cannot change the date
        // section after a newer check starts.
        removeDisposable(this.mBankCheckDisposable);
        getView().submitUnClickable();
        this.mBankCheckDisposable = AuthidApi.checkBankCardType(cardNo.replaceAll(" ", "")).subscribe(new BaseApiResultConsumer<BaseResponse<BankCardTypeResult>>() {
            @Override
            protected void handleResult(BaseResponse<BankCardTypeResult> result) throws Exception {
                super.handleResult(result);
                // Account type 101 hides the validity and CVN inputs and 102 shows them. Any other
                // value only toasts that the card is not supported and leaves the inputs as they
                // are.
                if (101 == result.getResult().getAccountType()) {
                    BindCardPresenter.this.getView().dismissCreditDate();
                } else if (102 == result.getResult().getAccountType()) {
                    BindCardPresenter.this.getView().showCreditDate();
                } else {
                    ToastUtil.showMessage(BindCardPresenter.this.mContext, BindCardPresenter.this.mContext.getString(R.string.authid_bank_bind_nosupport_title));
                }
            }
        }, new BaseApiErrorConsumer<Throwable>(this.mContext, getView()) {
            @Override
            public void handleError(Throwable throwable, boolean isNetworkError) throws Exception {
                super.handleError(throwable, isNetworkError);
                BindCardPresenter.this.getView().submitUnClickable();
                if (!isNetworkError) {
                    if (throwable instanceof ApiException) {
                        BindCardPresenter.this.handleException((ApiException) throwable);
                    } else {
                        BindCardPresenter.this.getView().toastMessage(throwable.getMessage());
                    }
                }
            }
        });
        addDisposable(this.mBankCheckDisposable);
    }

    @Override
    public void toNoSupportBankPage() {
        Router.getInstance().buildWithName("BWTH5BZCDYHK").navigation();
    }

    @Override
    public void showCanNotBindToast() {
        // Fills the remaining countdown seconds into the wait message; the value is 0 when no
        // countdown is running.
        getView().toastMessage(String.format(this.mContext.getResources().getString(R.string.authid_bank_bind_wait), Integer.valueOf(this.mCountDownSecond)));
    }

    private void startCountDown() {
        // Restarting disposes any running countdown, so two timers never write the button text at
        // once.
        removeDisposable(this.mCountDownDisposable);
        // Emits 61 ticks, 0 through 60, the first at once and then one per second. Sixty minus the
        // tick shows 60s, 59s and so on down to 1s with the button disabled; tick 60 re-enables it
        // with the resend text. Errors are ignored.
        this.mCountDownDisposable = Observable.intervalRange(0L, 61L, 0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                boolean isAllow = 60 - aLong.longValue() == 0;
                int countDown = (int) (60 - aLong.longValue());
                if (isAllow) {
                    BindCardPresenter.this.mCountDownSecond = 0;
                    BindCardPresenter.this.getView().enableSendCodeBtn();
                    BindCardPresenter.this.getView().showSendCodeBtnTickText(BindCardPresenter.this.mContext.getString(R.string.authid_bank_verify_dialog_again));
                    return;
                }
                BindCardPresenter.this.mCountDownSecond = countDown;
                BindCardPresenter.this.getView().disableSendCodeBtn();
                BindCardPresenter.this.getView().showSendCodeBtnTickText(countDown + "s");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        addDisposable(this.mCountDownDisposable);
    }

    /**
     * Code 2008 shows an alert with a cancel button, and 2011 opens the SMS code dialog for
     * mPhoneNum and starts the countdown. Code 2015 reveals the validity and CVN inputs and then
     * toasts. Any other code clears the dialog content and toasts the server message.
     */
    private void handleException(ApiException e) {
        String code = e.getCode();
        if ("2008".equals(code)) {
            getView().showAlertDialog(null, e.getMessage(), this.mContext.getResources().getStringArray(R.array.cancel_dialog_button), null);
        } else if ("2011".equals(code)) {
            getView().showBindCardDialog(this.mPhoneNum);
            startCountDown();
        } else if ("2015".equals(code)) {
            getView().showCreditDate();
            getView().toastMessage(e.getMessage());
        } else {
            getView().clearDialogContent();
            getView().toastMessage(e.getMessage());
        }
    }
}
