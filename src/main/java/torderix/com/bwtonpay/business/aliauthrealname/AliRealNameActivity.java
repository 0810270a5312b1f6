/*
 * Runs an Alipay authorization for a caller and returns the outcome through the activity result.
 * onCreate reads the auth info string from the realname extra, falling back to the login extra; if
 * neither is present it cancels at once, otherwise gotoAuth shows a loading dialog and calls
 * AuthTask.authV2 on a new thread. The SDK's result map is posted back to mHandler, which wraps it
 * in an AliAuthResult, builds a result Intent with a success flag and either the auth code fields
 * or an error message, and then finishes.
 */
package torderix.com.bwtonpay.business.aliauthrealname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import torderix.com.bwtonpay.R;

import com.alipay.sdk.app.AuthTask;
import com.torderix.payability.entity.AliAuthResult;
import com.torderix.metro.base.BaseActivity;

import java.util.Map;

/**
 * 支付宝授权，认证
 */

public class AliRealNameActivity extends BaseActivity {
    /** 控制台以及app2app获取到的授权信息 key(用于实现支付宝实名认证) */
    public static String ALIREALNAME_INFO = "realname_info";
    /** 控制台以及app2app获取到的授权信息 key（用于实现支付宝登录授权） */
    public static String ALIAUTHLOGIN_INFO = "authlogin_info";

    /**
     * Tag for the auth result posted from the worker thread; handleMessage only acts on messages
     * carrying this value.
     */
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Auth info string passed to the SDK; set in onCreate before gotoAuth reads it on the worker
     * thread.
     */
    private String mAuthInfo;

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bwtpay_realname_empty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The realname key is tried first, so when both extras are set the login one is never
        // read.
        mAuthInfo = getIntent().getStringExtra(ALIREALNAME_INFO);
        if (TextUtils.isEmpty(mAuthInfo)) {
            mAuthInfo = getIntent().getStringExtra(ALIAUTHLOGIN_INFO);
            if (TextUtils.isEmpty(mAuthInfo)) {
                // Neither extra gives a non-empty string, so the caller gets RESULT_CANCELED with
                // no data; this is the only path that returns that code.
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                gotoAuth();
            }
        } else {
            gotoAuth();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if the activity is destroyed before the handler has dismissed
        // it.
        dismissLoadingDialog();
    }

    /** 获取授权信息 */
    private void gotoAuth() {
        showLoadingDialog(null, "请稍后...");
        // authV2 runs on a separate thread and its map is posted back through mHandler, so the
        // dialog, result and finish calls happen in handleMessage rather than on the worker.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(AliRealNameActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(mAuthInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中执行授权
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Intent intent = new Intent();
                        // On success, "result" and "authcode" both carry the auth code, so a
                        // caller reading either key gets the same value.
                        intent.putExtra("result", authResult.getAuthCode());
                        intent.putExtra("authcode", authResult.getAuthCode());
                        intent.putExtra("aliopenid", authResult.getAlipayOpenId());
                        intent.putExtra("userid", authResult.getUserId());
                        intent.putExtra("success", true);
                        // Both outcomes finish with RESULT_OK; callers tell them apart only by the
                        // boolean "success" extra.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.bwtpay_alpha_scale_in, R.anim.bwtpay_alpha_scale_out);
                    } else {
                        // 其他状态值则为授权失败
                        // “6002”-网络链接异常
                        // “6001”-用户中途取消
                        String memo = authResult.getMemo();
                        // Each line may overwrite the one before, so result-code checks win over
                        // status checks: status 6001 with result code 202 ends with the
                        // bwtpay_alirealname_error_system string. With no match, the SDK memo is
                        // kept unchanged.
                        memo = TextUtils.equals(resultStatus, "6002") ? getString(R.string.bwtpay_alirealname_error_net) : memo;
                        memo = TextUtils.equals(resultStatus, "6001") ? getString(R.string.bwtpay_alirealname_error_usercancel) : memo;
                        memo = TextUtils.equals(resultStatus, "4000") ? getString(R.string.bwtpay_alirealname_error_sys) : memo;
                        memo = TextUtils.equals(authResult.getResultCode(), "1005") ? getString(R.string.bwtpay_alirealname_error_account) : memo;
                        memo = TextUtils.equals(authResult.getResultCode(), "202") ? getString(R.string.bwtpay_alirealname_error_system) : memo;

                        Intent intent = new Intent();
                        intent.putExtra("result", memo);
                        intent.putExtra("success", false);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.bwtpay_alpha_scale_in, R.anim.bwtpay_alpha_scale_out);
                    }
                }
            }
        }
    };
}
