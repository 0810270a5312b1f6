/*
 * Builds one button per entry of LIMITS and, on a tap, sends that limit with the password and
 * random key from the intent extras through QrCodePayApi.setExemptSetting. A loading dialog stays
 * up until the response arrives. Success shows a toast and finishes; an error only dismisses the
 * dialog. The one request in flight is kept in mDisposable, which is disposed before each new save
 * and in onDestroy.
 */
package com.torderix.qrcodepay.business.migrate.withoutpwd.views;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.api.wt.QrCodePayApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 免密支付 (route payqrcode/withoutpwd), opened by the payment management page after the pay
 * password was entered (extras password, randomkey): the user picks a per-payment limit in yuan,
 * or 0 to turn password-free payment off, and it is saved with that password.
 */
public class WithoutPwdActivity extends BaseActivity {
    /** limits offered, in yuan; 0 turns the setting off */
    static final int[] LIMITS = {0, 200, 500, 1000};
    /**
     * Null until the first save; after that it holds the last request, even once that request has
     * completed.
     */
    private Disposable mDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.qrpay_activity_without_pwd;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.qrpay_withoutpwd_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout options = findViewById(R.id.ll_without_pwd_options);
        // With the values shown this adds four buttons in order: the close text for 0, then the
        // formatted limit text for 200, 500 and 1000.
        for (int limit : LIMITS) {
            Button button = new Button(this);
            button.setText(limit == 0 ? getString(R.string.qrpay_withoutpwd_close)
                    : getString(R.string.qrpay_withoutpwd_limit, limit));
            // The lambda captures this iteration's limit, so each button saves its own value.
            button.setOnClickListener(v -> save(limit));
            options.addView(button);
        }
    }

    void save(int limit) {
        // A second tap before the first response cancels the earlier request, so only the last
        // chosen limit reports back.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        showLoadingDialog("", getString(R.string.qrpay_withoutpwd_title));
        // Results are moved to the main thread because the callbacks touch dialogs, toasts and
        // finish; a missing extra is passed on as null.
        mDisposable = QrCodePayApi.setExemptSetting(1, limit,
                getIntent().getStringExtra("password"), getIntent().getStringExtra("randomkey"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        dismissLoadingDialog();
                        toastMessage(getString(R.string.qrpay_withoutpwd_success));
                        finish();
                    }
                }, new BaseApiErrorConsumer<Throwable>(this, this) {
                    @Override
                    public void handleError(Throwable e, boolean handed) throws Exception {
                        super.handleError(e, handed);
                        // The page stays open after an error, so the user can pick a limit again.
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
