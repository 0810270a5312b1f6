/*
 * Receives WeChat SDK callbacks and routes each response by its type. onCreate builds the API with
 * the app id read from manifest metadata, then both onCreate and onNewIntent pass the incoming
 * intent to it, so onResp runs before the result is set. A mini-program launch result whose extMsg
 * starts with "wechatPayResponse:" opens the hybrid page with the remaining text as its url. Type
 * 1 goes to the third-party login manager, and every other type goes to both payment handlers.
 * After handling, the activity always reports success and finishes at once.
 */
package com.torderix.msx.ncb.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torderix.metro.tools.CommonUtil;
import com.torderix.payability.BwtPayManager;
import com.torderix.router.Router;
import com.torderix.thirdlogin.BwtThirdLoginManager;
import com.torderix.yisdk.BwtYiiSdk;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onNewIntent reuses this field, so it relies on onCreate having created the API first.
        api = WXAPIFactory.createWXAPI(this, CommonUtil.getMetadata(this, "WEIXIN_APP_ID"));
        api.handleIntent(getIntent(), this);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("success", true);
        // -1 is Activity.RESULT_OK, and "success" is true whatever onResp decided about the
        // response.
        setResult(-1, returnIntent);
        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("success", true);
        setResult(-1, returnIntent);
        finish();
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp resp) {
        try {
            // 19: 小程序启动回调
            if (resp.getType() == 19) {
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
                String extraData = launchMiniProResp.extMsg;
                // 18 is the length of the "wechatPayResponse:" prefix, so the substring below
                // keeps only what follows it; for example "wechatPayResponse:abc" yields "abc".
                if (!TextUtils.isEmpty(extraData) && extraData.startsWith("wechatPayResponse:")) {
                    //微信小程序端：校验对应的返回字段
                    String url = extraData.substring(18);
                    Router.getInstance()
                            .buildWithUrl("msx://m.torderix.com/hybird")
                            .withString("url", url)
                            .navigation(this);
                }
            } else if (resp.getType() == 1) {
                // 第三方登录回调
                BwtThirdLoginManager.getInstance().onWeChatResponse(resp);
            } else {
                // 支付回调
                BwtPayManager.getInstance().onWechatResponse(resp);
                // Both handlers get the response in this order, so an exception thrown by the pay
                // manager means the Yii SDK never sees it.
                BwtYiiSdk.getInstance().onWechatResponse(resp);
            }
        } catch (Exception e) {
            // Any exception, including a ClassCastException from the cast above, is only printed,
            // so the callback and the finish that follows still complete.
            e.printStackTrace();
        }
    }

}
