/*
 * Handles WeChat payment callbacks and can also launch a WeChat mini-program. When started with a
 * non-empty "info" extra, it sends a launch request for that mini-program path and enters
 * mini-program mode, in which it finishes as soon as it is paused. A launch result (type 19) is
 * passed back to the caller as the activity result together with the mini-program's extMsg. Any
 * other response shows an alert describing the payment outcome, posts success events only after
 * the user confirms an ERR_OK result, and is forwarded to the cashier.
 */
package com.torderix.msx.ncb.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import torderix.com.bwtonpay.tools.PayUtil;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.constants.BwtConstants;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.msx.ncb.R;
import com.torderix.sdk.cashier.BwtCashier;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    /**
     * Set only in onCreate when "info" is non-empty; onPause reads it so the activity closes once
     * WeChat comes to the front.
     */
    private boolean MINI_TYPE = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The intent is handled before "info" is checked, so a single onCreate can process a
        // WeChat callback and also start a mini-program launch.
        api.handleIntent(getIntent(), this);
        String info = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(info)) {
            MINI_TYPE = true;
            jumpToAuth(info);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    /**
     * 打开微信小程序的指定页面
     */
    private void jumpToAuth(String info) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_USERNAME";
        req.path = info;
        // Release builds open the released mini-program; every other build opens the preview
        // version.
        req.miniprogramType = BwtConstants.IS_RELEASE ? WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE : WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        api.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newer intent rather than the one
        // that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In mini-program mode the activity exists only to hand off to WeChat, so leaving the
        // foreground closes it; a launch result arriving later then needs a fresh instance.
        if (MINI_TYPE) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // 19: 小程序启动回调
        if (resp.getType() == 19) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
            //小程序需要返回给数据
            Intent data = new Intent();
            data.putExtra("result", extraData);
            // "success" is always false here even though RESULT_OK is set, so the caller has to
            // read "result" to learn the outcome.
            data.putExtra("success", false);
            setResult(RESULT_OK, data);
            finish();
            // Called after finish so that the custom fade-and-scale animation replaces the default
            // exit transition.
            overridePendingTransition(R.anim.bwtpay_alpha_scale_in, R.anim.bwtpay_alpha_scale_out);
        } else {
            Log.d("WXPAY", "onPayFinish, errCode = " + resp.errCode);
            String msg = getString(R.string.pay_result_callback_msg_success);
            String resultStr = getString(R.string.app_tip);
            // The defaults are the success message under the generic app title. ERR_COMM and
            // ERR_USER_CANCEL switch both texts to failure, and ERR_OK changes only the title to
            // success. Any other code keeps the success message under the generic title.
            if (resp.errCode == BaseResp.ErrCode.ERR_COMM
                    || resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                msg = getString(R.string.pay_result_callback_msg_fail);
                resultStr = getString(R.string.pay_result_fail);

            } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                resultStr = getString(R.string.pay_result_success);
            }

            // Captured as a final value so the click listener can read it later; only ERR_OK
            // counts as paid.
            final boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
            PayUtil.showAlter(this, resultStr, msg, new CharSequence[]{getString(R.string.pay_result_confirm)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both events are posted on confirm only when errCode was ERR_OK.
                            if (paid) {
                                EventBus.getDefault().post(new CommBizEvent("WXPay", "success"));
                                EventBus.getDefault().post(new CommBizEvent("BWTPaySuccess", ""));
                            }
                            WXPayEntryActivity.this.finish();
                        }
                    });

            // The cashier is notified right after the alert is shown, before the user confirms,
            // whereas the EventBus events fire only on click.
            BwtCashier.getInstance().onWechatResponse(resp);
        }
    }


}
