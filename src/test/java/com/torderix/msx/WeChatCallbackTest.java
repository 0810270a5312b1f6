/*
 * Feeds WeChat SDK response objects straight into onResp of the two callback activities. The pay
 * page shows an AlertDialog titled by the error code. Its negative button, once the main looper
 * runs, finishes the page, and only a success posts the two pay events. A mini-program response on
 * the pay page is returned as the "result" extra. The login page finishes at once but still passes
 * answers to the login manager's listener. Collector records posted event keys from setUp to
 * tearDown.
 */
package com.torderix.msx;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.msx.ncb.wxapi.WXEntryActivity;
import com.torderix.msx.ncb.wxapi.WXPayEntryActivity;
import com.torderix.thirdlogin.BwtThirdLoginManager;
import com.torderix.thirdlogin.IOnThirdLoginResultListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat callbacks: a login answer goes to the third-party login manager; a pay
 * answer shows its result, and confirming posts "WXPay" and "BWTPaySuccess" and closes the page;
 * a mini-program answer returns its data, or opens its result page.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    /**
     * EventBus finds subscriber methods by reflection and needs them public. A separate collector
     * object keeps each test's registration apart from the test class itself.
     */
    public static class Collector {
        final List<String> keys = new ArrayList<>();

        @Subscribe
        public void on(CommBizEvent event) {
            keys.add(event.getKey());
        }
    }

    private final Collector collector = new Collector();
    /**
     * Holds the most recently opened page so tearDown can take it through pause, stop and destroy.
     */
    private ActivityController<?> page;

    /**
     * Builds and starts the activity through setup and remembers its controller for teardown.
     */
    private <T extends android.app.Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        page = controller;
        return controller.get();
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        // Unregistering after each test keeps an old collector from receiving later tests' events.
        EventBus.getDefault().unregister(collector);
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void payAnswerPostsThePaymentResult() {
        WXPayEntryActivity activity = open(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        activity.onResp(resp);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the confirm action. Events are posted through the main looper,
        // which is why it is idled before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(collector.keys.contains("WXPay"));
        assertTrue(collector.keys.contains("BWTPaySuccess"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void miniProgramAnswerReturnsItsData() {
        WXPayEntryActivity activity = open(WXPayEntryActivity.class);
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // The JSON in extMsg is returned as the "result" extra, unchanged, with RESULT_OK.
        resp.extMsg = "{\"payResult\":\"ok\"}";
        activity.onResp(resp);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("{\"payResult\":\"ok\"}", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledPayShowsTheFailure() {
        WXPayEntryActivity activity = open(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(resp);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // alertTitle is the AppCompat id of the dialog's title view.
        android.widget.TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(com.torderix.msx.ncb.R.string.pay_result_fail), String.valueOf(title.getText()));
    }

    @Test
    public void cancelledPayIsNotPostedAsPaid() {
        WXPayEntryActivity activity = open(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(resp);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling first lets any post the click queued run before the check that none was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(collector.keys.toString(), collector.keys.contains("WXPay") || collector.keys.contains("BWTPaySuccess"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginAnswerGoesToTheThirdPartyLoginManager() {
        List<String> results = new ArrayList<>();
        // The manager is a shared instance, so the listener is cleared in the finally block and
        // cannot leak into other tests.
        BwtThirdLoginManager.getInstance().setOnResultListener(new IOnThirdLoginResultListener() {
            @Override
            public void onLoginSucc(String code, String userId) {
                results.add("succ " + code);
            }

            @Override
            public void onLoginError(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        try {
            WXEntryActivity activity = open(WXEntryActivity.class);
            // Finishing at creation does not stop the test from calling onResp directly.
            assertTrue("the callback page closes at once", activity.isFinishing());
            SendAuth.Resp cancelled = new SendAuth.Resp();
            cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            // A user cancel reaches the listener as code -3 with its message, recorded as "code
            // msg".
            activity.onResp(cancelled);
            // an answer to no pending login (its state matches none) is refused
            SendAuth.Resp unsolicited = new SendAuth.Resp();
            unsolicited.errCode = BaseResp.ErrCode.ERR_OK;
            unsolicited.code = "wx-code";
            unsolicited.state = "not-ours";
            // ERR_OK and a code are not enough: with a state the manager never issued, the answer
            // comes back as error -1.
            activity.onResp(unsolicited);
            // The results list holds both answers in the order onResp received them.
            assertEquals(java.util.Arrays.asList("-3 用户取消", "-1 授权失败"), results);
        } finally {
            BwtThirdLoginManager.getInstance().setOnResultListener(null);
        }
    }

    @Test
    public void miniProgramPayAnswerOpensItsPage() {
        WXEntryActivity activity = open(WXEntryActivity.class);
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // Only an extMsg that starts with the wechatPayResponse: prefix opens a page. The text
        // after the prefix becomes the url extra of the web view activity.
        resp.extMsg = "wechatPayResponse:http://127.0.0.1:18080/h5/pay-result.html";
        activity.onResp(resp);
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torderix.jsbridge.view.BwtWebViewActivity", page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/pay-result.html", page.getStringExtra("url"));
        // any other mini-program answer opens nothing
        WXLaunchMiniProgram.Resp other = new WXLaunchMiniProgram.Resp();
        other.extMsg = "cancel";
        activity.onResp(other);
        // The earlier intent was already taken, so null here means the "cancel" answer started
        // nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
