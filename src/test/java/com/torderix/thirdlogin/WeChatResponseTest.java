/*
 * Feeds hand-built SendAuth.Resp objects straight into BwtThirdLoginManager.onWeChatResponse, with
 * no login started first, and checks what the singleton's listener receives. listen installs a
 * listener that records its callbacks into fields. clearListener removes it after each test so it
 * does not carry over into the next one.
 */
package com.torderix.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Third-party login, WeChat branch: the WeChat callback reaches the login listener only for
 * a login this app started; cancel and denial reach it as -3.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatResponseTest {

    private Integer errorCode;
    private String errorMsg;
    private String code;

    @After
    public void clearListener() {
        BwtThirdLoginManager.getInstance().setOnResultListener(null);
    }

    private void listen() {
        BwtThirdLoginManager.getInstance().setOnResultListener(new IOnThirdLoginResultListener() {
            @Override
            public void onLoginSucc(String c, String userId) {
                code = c;
            }

            @Override
            public void onLoginError(int c, String msg) {
                errorCode = c;
                errorMsg = msg;
            }
        });
    }

    /**
     * Builds a response with the given error code, auth code and state. A null code and state
     * model a response that carries neither.
     */
    private static SendAuth.Resp resp(int errCode, String authCode, String state) {
        SendAuth.Resp r = new SendAuth.Resp();
        r.errCode = errCode;
        r.code = authCode;
        r.state = state;
        return r;
    }

    @Test
    public void unsolicitedAuthCodeIsRefused() {
        listen();
        // The response is ERR_OK with a code, but no login was started, so its state matches
        // nothing and it becomes -1 instead of a success.
        BwtThirdLoginManager.getInstance().onWeChatResponse(resp(BaseResp.ErrCode.ERR_OK, "wx-code", "forged"));
        assertNull(code);
        assertEquals(Integer.valueOf(-1), errorCode);
        assertEquals("授权失败", errorMsg);
    }

    @Test
    public void cancelAndDenialReportMinusThree() {
        listen();
        BwtThirdLoginManager.getInstance().onWeChatResponse(resp(BaseResp.ErrCode.ERR_USER_CANCEL, null, null));
        assertEquals(Integer.valueOf(-3), errorCode);
        assertEquals("用户取消", errorMsg);
        // Both responses reach the same listener and the second overwrites the first's fields, so
        // the code stays -3 and only the message differs.
        BwtThirdLoginManager.getInstance().onWeChatResponse(resp(BaseResp.ErrCode.ERR_AUTH_DENIED, null, null));
        assertEquals(Integer.valueOf(-3), errorCode);
        assertEquals("用户拒绝", errorMsg);
        assertNull(code);
    }
}
