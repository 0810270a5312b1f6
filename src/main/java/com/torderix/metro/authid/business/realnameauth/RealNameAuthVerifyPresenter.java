/*
 * Runs the real-name verification screen: it checks typed fields to enable or disable submit,
 * keeps a list of accepted certificate types fetched from AuthidApi, and sends name, ID and
 * bank-card details to bind a card. getDefaultCertInfo has to run first, because it creates the
 * default identity-card entry and the initial selection that selectCertType and submitToRealName
 * read. Each request's Disposable is passed to removeDisposable before its field is reassigned and
 * then to addDisposable; the certificate fetch and the bind request share one field. Server error
 * codes from the bind and card-type calls go through handleException, which can open the SMS-code
 * dialog and start a 60-second resend countdown whose remaining seconds feed showCanNotBindToast.
 */
package com.torderix.metro.authid.business.realnameauth;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.authid.R;
import com.torderix.metro.authid.api.AuthidApi;
import com.torderix.metro.authid.business.AuthApiResultConsumer;
import com.torderix.metro.authid.entity.AuthDiffPhoneResult;
import com.torderix.metro.authid.entity.BankCardTypeResult;
import com.torderix.metro.authid.entity.CertInfoResponse;
import com.torderix.metro.authid.entity.CertInfoResult;
import com.torderix.metro.authid.util.Util;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.IDCardUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.router.Router;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class RealNameAuthVerifyPresenter
        extends RealNameAuthVerifyContract.Presenter {

    /**
     * Set to null in detachView.
     */
    private Context mContext;
    /**
     * Currently chosen certificate type; its id type decides how submitToRealName checks the ID
     * number. It is null until getDefaultCertInfo runs.
     */
    private CertInfoResult mSelectedCertInfo;
    /**
     * Replaced by the server list on a successful fetch with a non-null list, so earlier entries,
     * the default included, are gone unless added back.
     */
    private List<CertInfoResult> mIdTypeList = new ArrayList<>();

    private Disposable mIdTypeListDisposable;
    /**
     * Last phone number that passed every check or was submitted; handed to the bind-card dialog
     * on error code "2011".
     */
    private String mPhoneNum;
    private Disposable mCountDownDisposable;
    /**
     * Seconds left in the resend countdown, 0 when none is running; read by showCanNotBindToast.
     */
    private int mCountDownSecond = 0;
    private Disposable mBankCheckDisposable;

    /**
     * Local identity-card entry with id type "01" and an empty pattern, created by
     * getDefaultCertInfo and inserted whenever the cached list lacks an identity card.
     */
    private CertInfoResult defaultCertInfo;

    public RealNameAuthVerifyPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
    }

    /**
     * Checks fields in order and disables submit at the first failure; only when every check
     * passes is submit enabled. Example: a 2-character name, 18-character ID, 11-digit phone and
     * non-empty card number enable it, while a 1-character name stops at the length check.
     */
    @Override
    public void onTextChanged(String name, String idNum, String phoneNum, String bankCardNo, boolean canSubmit) {
        if (StringUtil.isEmpty(name)) {
            this.getView().submitUnClickable();
            return;
        }
        if (StringUtil.isEmpty(idNum)) {
            this.getView().submitUnClickable();
            return;
        }
        // Names of 2 to 21 characters pass, counted as Java string length.
        if (name.length() < 2 || name.length() > 21) {
            this.getView().submitUnClickable();
            return;
        }
        // Only a minimum length of 17 is enforced here; the format check waits until submit.
        if (idNum.length() < 17) {
            this.getView().submitUnClickable();
            return;
        }
        if (idNum.length() >= 17 && canSubmit) {
            checkBankCardType(idNum);
        }
        if (StringUtil.isEmpty(phoneNum)) {
            this.getView().submitUnClickable();
            return;
        }
        if (phoneNum.length() != 11) {
            this.getView().submitUnClickable();
            return;
        }
        if (StringUtil.isEmpty(bankCardNo)) {
            this.getView().submitUnClickable();
            return;
        }
        // Stored only when every check passes, so it reflects the last fully valid form.
        mPhoneNum = phoneNum;

        this.getView().submitClickable();
    }

    @Override
    public void showIdTypeDialog() {
        // More than one entry is shown as it is; with zero or one entry the dialog opens on the
        // cached list, with the default added if it is empty, and a fetch starts that shows the
        // dialog again with the server list.
        if (mIdTypeList.size() > 1) {
            this.getView().showCertTypeDialog(mIdTypeList);
        } else {
            if (mIdTypeList.size() == 0) {
                mIdTypeList.add(0, defaultCertInfo);
            }
            this.getView().showCertTypeDialog(mIdTypeList);
            this.getView().startLoadCertTypeList();
            this.getSupportCertList(true);
        }
    }

    @Override
    public void getSupportCertList(boolean showCertListDialog) {
        // Replacing the shared field keeps a single outstanding list or bind request.
        removeDisposable(mIdTypeListDisposable);
        mIdTypeListDisposable = AuthidApi.getSupportCertInfoList()
                .subscribe(new BaseApiResultConsumer<BaseResponse<CertInfoResponse>>() {
                    @Override
                    protected void handleResult(BaseResponse<CertInfoResponse> response) throws
                            Exception {
                        super.handleResult(response);
                        getView().stopLoadCertTypeList();
                        // A null list from the server leaves the cached list in place instead of
                        // emptying it.
                        if (response.getResult().getCertificatesInfos() != null) {
                            mIdTypeList = response.getResult().getCertificatesInfos();
                        }
                        //如果没有身份证，加个身份证
                        boolean hasIdCard = false;
                        int hasIdCardIndex = 0;
                        // Finds the first entry whose id type is "01" and remembers its index.
                        for (int i = 0; i < mIdTypeList.size(); i++) {
                            if (mIdTypeList.get(i).getId_type().equals("01")) {
                                hasIdCard = true;
                                hasIdCardIndex = i;
                                break;
                            }
                        }
                        // When no identity card came back, the default goes in at index 0 so it is
                        // offered first.
                        if (!hasIdCard) {
                            mIdTypeList.add(0, defaultCertInfo);
                        }
                        if (showCertListDialog) {
                            getView().showCertTypeDialog(mIdTypeList);
                        } else {
                            // Preselection happens only when the server list itself contains an
                            // "01" entry; inserting the default leaves mSelectedCertInfo as it
                            // was.
                            if (hasIdCard && mIdTypeList.size() > 0) {
                                mSelectedCertInfo = mIdTypeList.get(hasIdCardIndex);
                                mSelectedCertInfo.setSelected(true);
                            }
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable throwable, boolean handled) throws
                            Exception {
                        super.handleError(throwable, handled);
                        getView().stopLoadCertTypeList();
                    }
                });
        addDisposable(mIdTypeListDisposable);

    }

    @Override
    public void selectCertType(int idTypePos) {
        // Needs mSelectedCertInfo set, as getDefaultCertInfo does. The old selection's flag is
        // cleared before switching; idTypePos indexes the list shown in the dialog.
        mSelectedCertInfo.setSelected(false);
        mSelectedCertInfo = mIdTypeList.get(idTypePos);
        mSelectedCertInfo.setSelected(true);
        getView().showCertTypeInfo(mSelectedCertInfo);
    }

    @Override
    public void submitToRealName(String name, String idNum, String bankCardNo, boolean hasCreditDate, String validityYear,
                                 String validityMonth, String validityCode, String phoneNum, String verifyCode) {

        // Checks run in order: name, a non-empty type list, the ID number against the selected
        // type, then the credit-card fields. The first failure shows a toast and nothing is sent.
        if (!Util.verifyName(name.trim())) {
            getView().toastMessage(mContext.getResources().getString(R.string.authid_autonym_verify_name_error));
            return;
        }
        if (mIdTypeList.size() == 0) {
            getView().toastMessage(mContext.getResources().getString(R.string.authid_realname_authverify_idcard_error));
            return;
        }

        // Id type "01" is checked by IDCardUtil on the trimmed number. Other types use the
        // server-supplied pattern, if present, on the untrimmed value, and types without a pattern
        // skip the format check.
        if (mSelectedCertInfo.getId_type().equals("01")) {//身份证验证
            if (!IDCardUtil.getmInstance().verify(idNum.trim())) {
                getView().toastMessage(mContext.getResources().getString(R.string.authid_realname_authverify_idcard_error));
                return;
            }
        } else if (!StringUtil.isEmpty(mSelectedCertInfo.getId_regularity())) {
            try {
                // The pattern arrives URL-encoded and is decoded as UTF-8; Pattern.matches must
                // match the whole ID, so a decoded \d{8} accepts "12345678" but not "123456789".
                String regex = URLDecoder.decode(mSelectedCertInfo.getId_regularity(), "UTF-8");
                if (!Pattern.matches(regex, idNum)) {
                    getView().toastMessage(mContext.getResources().getString(R.string.authid_realname_authverify_idcard_error));
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                getView().toastMessage(mContext.getResources().getString(R.string.authid_realname_authverify_idcard_type_error));
                return;
            }
        }

        // Expiry year, month and CVN are required only while the credit-date section is in use.
        if (hasCreditDate && (StringUtil.isEmpty(validityYear) ||
                StringUtil.isEmpty(validityMonth) || StringUtil.isEmpty(validityCode))) {
            getView().toastMessage(mContext.getResources().getString(R.string.authid_bank_bind_credit_error));
            return;
        }

        if (!TextUtils.isEmpty(idNum)) {
            idNum = idNum.trim();
        }

        if (!TextUtils.isEmpty(bankCardNo)) {
            bankCardNo = bankCardNo.trim();
        }
        mPhoneNum = phoneNum;
        // Shares the certificate-list field, so a pending type fetch is passed to removeDisposable
        // when the bind starts.
        removeDisposable(mIdTypeListDisposable);
        getView().showLoadingDialog(null, mContext.getString(R.string.authid_loading));
        // Spaces are stripped from the card number, for example "1234 5678" becomes "12345678",
        // and the name goes out trimmed.
        mIdTypeListDisposable = AuthidApi.toBindCard(name.trim(),phoneNum, bankCardNo.replaceAll(" ", ""), validityMonth, validityYear, validityCode, verifyCode,
                idNum, mSelectedCertInfo.getId_type())
                .subscribe(new AuthApiResultConsumer<BaseResponse<AuthDiffPhoneResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<AuthDiffPhoneResult> response) throws Exception {
                        super.handleResult(response);
                        getView().dismissLoadingDialog();
                        // On success it posts a bind-card success event, asks for an asynchronous
                        // user-info refresh and tells the view verification succeeded; otherwise
                        // this callback only closes the loading dialog.
                        if (response.isSuccessfull()) {
                            EventBus.getDefault().post(new CommBizEvent("BWTBindCard", "success"));
                            CommBizManager.getInstance().refreshUserInfoAsync(mContext);
                            getView().realNameVerifySuccess();
                        }
                    }

                    @Override
                    protected void handlePhoneErrorResult(BaseResponse<AuthDiffPhoneResult> result) throws
                            Exception {
                        super.handlePhoneErrorResult(result);
                        getView().dismissLoadingDialog();
                        // A phone-mismatch result closes the loading dialog and shows a dialog
                        // built from the response's AuthDiffPhoneResult.
                        showDiffPhoneDialog(mContext, result.getResult());
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable throwable, boolean handled) throws Exception {
                        super.handleError(throwable, handled);
                        getView().dismissLoadingDialog();
                        // Only errors the base consumer left unhandled are mapped here: API errors
                        // by their code, anything else by toasting its message.
                        if (!handled) {
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                });
        addDisposable(mIdTypeListDisposable);
    }

    @Override
    public void getDefaultCertInfo() {
        // Appends to the list each time it is called, so calling it twice puts the default in the
        // list twice.
        defaultCertInfo = new CertInfoResult();
        defaultCertInfo.setId_type("01");
        defaultCertInfo.setId_type_name(mContext.getResources().getString(R.string.authid_realname_authverify_idcard));
        defaultCertInfo.setId_regularity("");
        defaultCertInfo.setSelected(true);
        mSelectedCertInfo = defaultCertInfo;
        mIdTypeList.add(mSelectedCertInfo);
        getView().showCertTypeInfo(defaultCertInfo);
    }

    @Override
    public void showCanNotBindToast() {
        // The wait-message format gets the countdown's remaining seconds, which is 0 when no
        // countdown is running.
        getView().toastMessage(String.format(mContext.getResources().getString(R.string.authid_bank_bind_wait), mCountDownSecond));
    }

    @Override
    public void checkBankCardType(String bankCardNo) {
        // Submit is disabled while the check runs; no result here turns it back on, which is left
        // to the next onTextChanged pass.
        removeDisposable(mBankCheckDisposable);
        getView().submitUnClickable();
        mBankCheckDisposable = AuthidApi.checkBankCardType(bankCardNo.replaceAll(" ", ""))
                .subscribe(new BaseApiResultConsumer<BaseResponse<BankCardTypeResult>>() {
                    @Override
                    protected void handleResult(BaseResponse<BankCardTypeResult> response) throws Exception {
                        super.handleResult(response);
                        // Account type 101 hides the credit-date fields, 102 shows them, and any
                        // other value toasts that the card is unsupported.
                        if (101 == response.getResult().getAccountType()) {
                            getView().dismissCreditDate();
                        } else if (102 == response.getResult().getAccountType()) {
                            getView().showCreditDate();
                        } else {
                            ToastUtil.showMessage(mContext, mContext.getString(R.string.authid_bank_bind_nosupport_title));
                        }
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable throwable, boolean handled) throws Exception {
                        super.handleError(throwable, handled);
                        getView().submitUnClickable();
                        if (!handled) {
                            if (throwable instanceof ApiException) {
                                handleException((ApiException) throwable);
                            } else {
                                getView().toastMessage(throwable.getMessage());
                            }
                        }
                    }
                });
        addDisposable(mBankCheckDisposable);
    }


    private void startCountDown() {
        removeDisposable(mCountDownDisposable);
        // intervalRange(0, 61, 0, 1s) emits 0 through 60 once a second starting at once, so
        // tickCount goes from 60 down to 0. The button shows "60s" and stays disabled, then at 0
        // it is enabled again with the retry text.
        mCountDownDisposable = Observable.intervalRange(0,
                61, 0,
                1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                int tickCount = (int) (60 - aLong);
                                boolean isFinish = tickCount == 0;
                                if (isFinish) {
                                    mCountDownSecond = 0;
                                    getView().enableSendCodeBtn();
                                    getView().showSendCodeBtnTickText(mContext.getString(R.string.authid_bank_verify_dialog_again));
                                } else {
                                    mCountDownSecond = tickCount;
                                    getView().disableSendCodeBtn();
                                    getView().showSendCodeBtnTickText(tickCount + "s");
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
        addDisposable(mCountDownDisposable);
    }

    private void handleException(ApiException exception) {
        // Codes are compared as strings and checked in order; the first matching branch handles
        // the exception.
        String errCode = exception.getCode();
        if ("2008".equals(errCode)) {
            this.getView().showAlertDialog(
                    null,
                    exception.getMessage(),
                    mContext.getResources().getStringArray(R.array.cancel_dialog_button),
                    null);

        } else if ("2011".equals(errCode)) {
            // Opens the SMS-code dialog for the saved phone number and starts the resend
            // countdown.
            this.getView().showBindCardDialog(mPhoneNum);
            startCountDown();
        } else if ("2015".equals(errCode)) {
            // Shows the credit-date fields and toasts the server message; "0507" below only
            // toasts.
            this.getView().showCreditDate();
            this.getView().toastMessage(exception.getMessage());
        } else if ("0507".equals(errCode)) {
            this.getView().toastMessage(exception.getMessage());
        } else if ("2011".equals(errCode)) {
            this.getView().clearDialogContent();
        } else {
            // Any other code clears the dialog content and toasts the server message.
            this.getView().clearDialogContent();
            this.getView().toastMessage(exception.getMessage());
        }
    }

    @Override
    public void clickPayAgreement() {
        // Navigates to the named route with mContext, so it needs the view still attached, since
        // detachView clears the context.
        Router.getInstance()
                .buildWithName("BWTH5KJZFXY")
                .navigation(mContext);
    }

    @Override
    public void clickPrivacyAgreement() {
        // Same navigation pattern as above, with a different route name.
        Router.getInstance()
                .buildWithName("BWTH5Privacy")
                .navigation(mContext);
    }
}
