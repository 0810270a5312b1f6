/*
 * Runs three requests in order. sendCode asks for an SMS code, and verifyCode checks the typed
 * code and, on success, opens the password board. The password from the board goes to
 * toOpenConsumePay, whose success closes the page. Each request is observed on the main thread and
 * added to one CompositeDisposable that onDestroy clears. Errors go to BaseApiErrorConsumer, and
 * only the open step adds handling of its own.
 */
package com.torderix.qrcodepay.business.migrate.openpay.views;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.StringUtil;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.api.wt.QrCodePayApi;
import com.torderix.qrcodepay.business.migrate.changepaypw.views.ChangePayPWActivity;
import com.torderix.qrcodepay.utils.WtPayPasswordBoardDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 开通付款码 (route payqrcode/open), opened when the server answers "0796" (no account): the SMS
 * code sent to the user's phone (type "8", as the other pay checks) is verified, then the pay
 * password from the password board opens self-service payment.
 */
public class OpenConsumePayActivity extends BaseActivity {
    /**
     * The same type goes to both sendVerifyCode and verifyMsgCode.
     */
    static final String SMS_TYPE = "8";
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private WtPayPasswordBoardDialog mBoardDialog;
    private EditText mEtCode;

    @Override
    public int getLayoutId() {
        return R.layout.qrpay_activity_open_consume;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.qrpay_open_title);
    }

    /**
     * Both are read fresh from UserManager on every call, and getUserInfo() is used with no null
     * check.
     */
    private String userId() {
        return UserManager.getInstance(this).getUserInfo().getUserId();
    }

    private String mobile() {
        return UserManager.getInstance(this).getUserInfo().getMobile();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_open_phone)).setText(mobile());
        mEtCode = findViewById(R.id.et_open_code);
        findViewById(R.id.btn_open_send_code).setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_open_next).setOnClickListener(v -> verifyCode());
    }

    void sendCode() {
        // Neither consumer overrides anything, so the base classes alone handle the result and any
        // error.
        mDisposables.add(QrCodePayApi.sendVerifyCode(userId(), mobile(), SMS_TYPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                }, new BaseApiErrorConsumer<Throwable>(this, this) {
                }));
    }

    void verifyCode() {
        // Trimmed, so a code made only of spaces counts as empty and is refused with a toast.
        String code = mEtCode.getText().toString().trim();
        if (StringUtil.isEmpty(code)) {
            toastMessage(getString(R.string.qrpay_open_code_hint));
            return;
        }
        // Note the argument order, which differs from sendVerifyCode: type, mobile, user id, then
        // the code.
        mDisposables.add(QrCodePayApi.verifyMsgCode(SMS_TYPE, mobile(), userId(), code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse response) throws Exception {
                        // The base handling runs first, and the board opens only if it returns
                        // without throwing.
                        super.handleResult(response);
                        showPasswordBoard();
                    }
                }, new BaseApiErrorConsumer<Throwable>(this, this) {
                }));
    }

    private void showPasswordBoard() {
        if (mBoardDialog == null) {
            // A null error hint, and only the encrypted password is used; the random key is
            // dropped in open's call.
            mBoardDialog = ChangePayPWActivity.newPasswordBoard(this, getString(R.string.qrpay_open_title), null,
                    (encryPassword, randomKey) -> open(encryPassword), () -> mBoardDialog = null);
        }
        mBoardDialog.show();
    }

    private void open(String encryPassword) {
        mDisposables.add(QrCodePayApi.toOpenConsumePay(userId(), encryPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse response) throws Exception {
                        super.handleResult(response);
                        // The board may already be gone if it was dismissed, hence the null check
                        // here and in handleError.
                        if (mBoardDialog != null) {
                            mBoardDialog.dismiss();
                        }
                        toastMessage(getString(R.string.qrpay_open_success));
                        finish();
                    }
                }, new BaseApiErrorConsumer<Throwable>(this, this) {
                    @Override
                    public void handleError(Throwable e, boolean handed) throws Exception {
                        super.handleError(e, handed);
                        if (mBoardDialog != null) {
                            mBoardDialog.clearInputContent();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // clear() disposes every pending request so no callback runs on a destroyed page, while
        // the container itself stays usable.
        mDisposables.clear();
        super.onDestroy();
    }
}
