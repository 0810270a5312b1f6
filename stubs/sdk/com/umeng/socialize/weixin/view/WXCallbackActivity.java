// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: the base of the app's
// WeChat callback activity. The stand-in share does not go through WeChat, so there is nothing of
// UMeng's to finish here; subclasses handle the WeChat requests and responses themselves.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }
}
