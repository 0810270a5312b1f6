/*
 * Shows the auth-code dialog on a real activity and records each listener callback, in order, in
 * one list, so the assertions can check both whether an event arrived and where it falls in the
 * sequence. The fingerprint test logs a session in against the local backend and stores its token
 * in UserManager. It then binds one device and asks for a fingerprint login from that device and
 * from a second one. Each asynchronous call writes its response or its error into a one-slot
 * array, which BasebizTestSupport.await polls while the main looper runs.
 */
package com.torderix.metro.basebiz;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.basebiz.api.CommonBizApi;
import com.torderix.metro.basebiz.api.entity.LoginResultInfo;
import com.torderix.metro.basebiz.dialog.AuthCodeDialog;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BasebizEndpoints;
import backend.Sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The auth-code dialog reports the code once it has its length, and "" when closed; fingerprint
 * bind needs the logged-in user, and fingerprint login then works from the bound device only.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthCodeAndFingerPrintTest {

    /**
     * The same number gives the session, the bound user id (with the u- prefix) and both login
     * attempts, so all of them refer to one account.
     */
    private static final String PHONE = "13800000001";

    private Application app;
    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test
     * and holds only that test's callbacks.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Each callback adds its own prefix, so code reports, resets, shows and dismissals can be told
     * apart in the one list.
     */
    private final AuthCodeDialog.OnInputPwListener listener = new AuthCodeDialog.OnInputPwListener() {
        @Override
        public void returnPassword(String code) {
            calls.add("code:" + code);
        }

        @Override
        public void clickReset() {
            calls.add("reset");
        }

        @Override
        public void dialogDismiss() {
            calls.add("dismiss");
        }

        @Override
        public void dialogShow() {
            calls.add("show");
        }
    };

    @Before
    public void setUp() {
        // This runs before every test, so whichever test runs first starts the shared server.
        BackendServer.ensureStarted();
        BasebizEndpoints.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void codeIsReportedAtFullLengthAndEmptyOnClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthCodeDialog dialog = new AuthCodeDialog.Builder(activity)
                .setContentHint("验证码已发送至138****0001")
                .setResetStr("重新发送")
                .setInputListeren(listener)
                .create();
        dialog.show();
        // Lets the main looper run so the shown dialog is laid out before its views are looked up.
        BasebizTestSupport.pause(50);
        EditText input = dialog.findViewById(R.id.qrpay_et_code);

        // Two characters are short of the full length, so no code may be reported yet; four
        // characters reach it.
        input.setText("12");
        assertFalse(calls.contains("code:12"));
        input.setText("1234");
        assertTrue(calls.contains("code:1234"));

        dialog.findViewById(R.id.qrpay_tv_dialog_reset).performClick();
        assertTrue(calls.contains("reset"));

        dialog.findViewById(R.id.qrpay_iv_dialog_close).performClick();
        BasebizTestSupport.pause(50);
        // Closing reports an empty code and then the dismissal, so the entry before the last is
        // just the bare prefix.
        assertEquals("code:", calls.get(calls.size() - 2));
        assertEquals("dismiss", calls.get(calls.size() - 1));
    }

    @Test
    public void fingerprintBindThenLoginFromTheBoundDeviceOnly() {
        String token = Sessions.login(PHONE);
        UserManager.getInstance(app).setTokenAndLoginStatus(token, true);

        // A one-slot array, because a lambda can only write to an effectively final variable; it
        // ends up holding either the response or the Throwable.
        final Object[] bind = new Object[1];
        CommonBizApi.bindFingerPrint("u-" + PHONE, "device-A").subscribe(r -> bind[0] = r, t -> bind[0] = t);
        BasebizTestSupport.await("the bind", 10000, () -> bind[0] != null);
        // The response's string form is the failure message, so an error shows what came back.
        assertTrue(String.valueOf(bind[0]), bind[0] instanceof BaseResponse && ((BaseResponse<?>) bind[0]).isSuccessfull());
        assertTrue(BasebizEndpoints.fingerprintBound(PHONE));

        final Object[] login = new Object[1];
        CommonBizApi.loginByFingerPrint(PHONE, "device-A", "", app.getPackageName()).subscribe(r -> login[0] = r, t -> login[0] = t);
        BasebizTestSupport.await("the login", 10000, () -> login[0] != null);
        assertTrue(String.valueOf(login[0]), login[0] instanceof BaseResponse);
        @SuppressWarnings("unchecked")
        BaseResponse<LoginResultInfo> ok = (BaseResponse<LoginResultInfo>) login[0];
        assertTrue(ok.isSuccessfull());
        assertFalse(ok.getResult().getToken().isEmpty());

        final Object[] other = new Object[1];
        CommonBizApi.loginByFingerPrint(PHONE, "device-B", "", app.getPackageName()).subscribe(r -> other[0] = r, t -> other[0] = t);
        BasebizTestSupport.await("the refusal", 10000, () -> other[0] != null);
        // A refusal is accepted either as an error or as a response that is not successful.
        assertFalse(other[0] instanceof BaseResponse && ((BaseResponse<?>) other[0]).isSuccessfull());
    }
}
