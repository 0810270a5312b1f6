/*
 * Drives the pay-password reset form. It checks the ID number, phone and SMS code locally, asks
 * the server to send a code, runs the resend countdown and submits the identity check. Each
 * network call goes through QrCodePayApi, is observed on the main thread and reports back through
 * view callbacks. A successful send leads the view to call startCountDown. A passed identity check
 * routes to the change-password confirm page and closes the current one.
 */
package com.torderix.qrcodepay.business.migrate.resetpaypw.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.IDCardUtil;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.api.ApiConstants;
import com.torderix.qrcodepay.api.wt.QrCodePayApi;
import com.torderix.qrcodepay.business.migrate.resetpaypw.ResetPayPWContract;
import com.torderix.qrcodepay.entity.IdAentityAuthenticationEntity;
import com.torderix.router.Router;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;


public class ResetPayPWPresenter extends ResetPayPWContract.Presenter {
    private Context mContext;
    /**
     * One handle per kind of work. Each method passes its old handle to removeDisposable before
     * storing a new one, then registers the new one with addDisposable.
     */
    private Disposable mSendCodeDisposable, mCountDownDisposable, mResetPwDisposable,mDisposable;

    public ResetPayPWPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Releases the activity reference taken in the constructor, so the presenter no longer
        // holds it after the view is gone.
        this.mContext = null;
    }

    /**
     * 校验支付身份
     *
     * @param id_no       身份证号码
     * @param phone       手机号码
     * @param userId      用户id
     * @param verify_code 验证码
     */
    @Override
    public void verifyPaymentIdentity(final String id_no, final String phone, String userId, String verify_code,String type) {
        // Hands the previous identity request to removeDisposable before a new one replaces it.
        // The loading dialog stays up until the result or error callback dismisses it.
        removeDisposable(mDisposable);
        getView().showLoadingDialog(null,mContext.getString(R.string.qrpay_loading));
        mDisposable = QrCodePayApi.verifyPaymentIdentity(id_no,phone,userId,verify_code,type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse<IdAentityAuthenticationEntity>>() {
                    @Override
                    protected void handleResult(BaseResponse<IdAentityAuthenticationEntity> response) throws Exception {
                        super.handleResult(response);
                        getView().dismissLoadingDialog();
                        // The server's reserved value is forwarded unchanged to the confirm page,
                        // together with the ID number and phone exactly as they were passed in.
                        String reserved = response.getResult().getReserved();
                        Router.getInstance()
                                .buildWithUrl("msx://m.torderix.com/payqrcode/change_pwd_confirm")
                                .withString(ApiConstants.RESERVED,reserved)
                                .withString(ApiConstants.ID_NO, id_no)
                                .withString(ApiConstants.PHONE, phone)
                                .navigation(mContext);
                        // Closes this form only after navigation to the confirm page has been
                        // requested.
                        getView().closeCurrPage();
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable e, boolean handed) throws Exception {
                        super.handleError(e, handed);
                        getView().dismissLoadingDialog();
                        // If the base consumer already handled the error, only the dialog is
                        // dismissed. Otherwise the message is toasted, for API errors and other
                        // throwables alike.
                        if (!handed) {
                            String code = "";
                            if (e instanceof ApiException) {
                                code = ((ApiException) e).getCode();
                                getView().toastMessage(e.getMessage());
                            } else {
                                getView().toastMessage(e.getMessage());
                            }
                        }
                    }
                });
        addDisposable(mDisposable);
    }

    @Override
    public void sendVerifyCode(String type, String phone, String idNo) {
        // The ID number is only checked for emptiness and is not sent. The request carries the
        // logged-in user's id, the phone and the type.
        if (StringUtil.isEmpty(idNo)) {
            getView().toastMessage(mContext.getResources()
                    .getString(R.string.qrpay_verify_idno_null));
            return;
        }
        // Phone-format and network failures go through onSendVerifyCodeFail with a null code,
        // which also re-enables the send button. The empty-ID case above only toasts.
        if (!CommonUtil.checkPhoneNumber(phone)) {
            onSendVerifyCodeFail(null, mContext.getString(R.string.qrpay_verify_phone_error));
            return;
        }

        if (!NetUtil.isConnected(mContext)) {
            onSendVerifyCodeFail(null, mContext.getString(R.string.qrpay_pls_connect_net));
            return;
        }
        removeDisposable(mSendCodeDisposable);
        // Shows the sending dialog and disables the send button before the call. On success,
        // onSendVerifyCodeSucc dismisses the dialog. On failure, the handler below re-enables the
        // button.
        getView().onStartSendingCode();
        mSendCodeDisposable = QrCodePayApi.sendVerifyCode(UserManager.getInstance(mContext).getUserInfo().getUserId(), phone, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        getView().onSendVerifyCodeSucc();
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    public void handleError(Throwable e, boolean handed) throws Exception {
                        super.handleError(e, handed);
                        getView().dismissLoadingDialog();
                        // Errors the base consumer handled (a timeout among them) leave the send
                        // button disabled by onStartSendingCode otherwise.
                        getView().setBtnEnabled(true);
                        // Unhandled API errors pass their server code and message to
                        // onSendVerifyCodeFail. Other throwables are only toasted, since the
                        // button was already re-enabled above.
                        if (!handed) {
                            String code = "";
                            if (e instanceof ApiException) {
                                code = ((ApiException) e).getCode();
                                onSendVerifyCodeFail(code, e.getMessage());
                            } else {
                                getView().toastMessage(e.getMessage());
                            }
                        }

                    }
                });
        addDisposable(mSendCodeDisposable);
    }


    @Override
    public void startCountDown() {
        removeDisposable(mCountDownDisposable);
        // intervalRange(0, 61, 0, 1s) emits 0 through 60, the first value at once and then one per
        // second. So the view gets 61 ticks spanning 60 seconds.
        mCountDownDisposable = Observable
                .intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        // Example: count 0 gives remain 60, count 59 gives 1, and count 60 gives
                        // 0, which is the only tick reported as finished.
                        int remain = 60 - count.intValue();
                        getView().onCountDownTick(remain == 0, remain);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        addDisposable(mCountDownDisposable);
    }


    /**
     * 校验用户信息
     *
     * @param id_no
     * @param phone
     * @param verify_code
     */

    @Override
    public void verifyUserInfo(String id_no, String phone, String verify_code) {
        // Checks run in order: ID present, ID valid after trimming, phone present, code present.
        // The first failure toasts its message and stops. Only the trimmed copy goes to
        // IDCardUtil; the untrimmed text is what gets submitted.
        if (TextUtils.isEmpty(id_no)) {
            getView().toastMessage(mContext.getResources()
                    .getString(R.string.qrpay_verify_idno_null));
            return;
        }
        if (!IDCardUtil.getmInstance().verify(id_no.trim())) {
            getView().toastMessage(mContext.getResources()
                    .getString(R.string.qrpay_verify_idno_error));
            return;
        }
        // Unlike sendVerifyCode, this path only requires the phone to be non-empty, not a valid
        // format.
        if (TextUtils.isEmpty(phone)) {
            getView().toastMessage(mContext.getResources()
                    .getString(R.string.qrpay_verify_phone_error));
            return;
        }
        if (TextUtils.isEmpty(verify_code)) {
            getView().toastMessage(mContext.getResources()
                    .getString(R.string.qrpay_verify_code_error));
            return;
        }
        // Submits with the logged-in user's id and the fixed type "2".
        verifyPaymentIdentity(id_no, phone, UserManager.getInstance(mContext).getUserInfo().getUserId(), verify_code, "2");
    }

    /**
     * Shared failure path for sending a code. Local checks call it with a null errorCode; the API
     * error handler calls it with the server's code.
     */
    public void onSendVerifyCodeFail(String errorCode, String errorMsg) {
        getView().dismissLoadingDialog();
        getView().setBtnEnabled(true);
        getView().toastMessage( errorMsg);
    }

}
