package com.torderix.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Third-party login, Alipay branch: with no Alipay app the listener hears -2; with one, the
 * auth runs (the stand-in's Alipay is cancelled by its user) and the listener hears the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayLoginTest {

    /**
     * An Integer rather than an int, so that null means no error has been reported yet.
     */
    private Integer errorCode;
    private String errorMsg;
    private String code;

    @After
    public void clearListener() {
        BwtThirdLoginManager.getInstance().setOnResultListener(null);
    }

    @Test
    public void alipayLoginReportsToTheListener() throws Exception {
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BwtThirdLoginManager.getInstance().startLogin(activity, "auth-info", BwtThirdLoginManager.LOGIN_TYPE_ALIPAY);
        assertEquals(Integer.valueOf(-2), errorCode);
        assertEquals("支付宝未安装！", errorMsg);

        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        // Reset so the loop below waits for the second login's own report, not the leftover -2.
        errorCode = null;

        BwtThirdLoginManager.getInstance().startLogin(activity, "auth-info", BwtThirdLoginManager.LOGIN_TYPE_ALIPAY);
        // Polls for up to 10 s, idling the main looper every 20 ms, because the auth result is
        // posted back asynchronously.
        long end = System.currentTimeMillis() + 10000;
        while (errorCode == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Integer.valueOf(-1), errorCode);
        assertEquals("授权中断", errorMsg);
        // An interrupted auth must not produce a success code.
        assertNull(code);
    }
}
