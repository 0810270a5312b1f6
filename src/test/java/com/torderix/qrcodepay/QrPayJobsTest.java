/*
 * Runs the pay-code, payment-management and reset-password pages against the test backend.
 * showPayCode logs in, opens the pay-code page and waits for a code number starting "62" and the
 * card label. Each pay-code test then posts a simulated terminal scan whose "check" field chooses
 * the path: with no check the result page opens, "password" shows the password board, and "sms"
 * shows the SMS dialog first. Dialogs are found with latestDialogWith. SMS codes are read back
 * from AccountsEndpoints by phone and key: "16" after a pay check, and "qrpay" for
 * forgotten-password and reset codes.
 */
package com.torderix.qrcodepay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.qrcodepay.business.migrate.changepaypw.views.ChangePayPWActivity;
import com.torderix.qrcodepay.business.migrate.paymanager.views.PayManagerActivity;
import com.torderix.qrcodepay.business.migrate.passivityscan.views.PassivityScanActivity;
import com.torderix.qrcodepay.business.migrate.passivityscan.views.PassivityScanResultActivity;
import com.torderix.qrcodepay.business.migrate.resetpaypw.views.ResetPayPWActivity;

import com.torderix.payability.PayTestSupport;

import java.time.Duration;

import backend.AccountsEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torderix.payability.PayTestSupport.await;
import static com.torderix.payability.PayTestSupport.awaitStarted;
import static com.torderix.payability.PayTestSupport.findByText;
import static com.torderix.payability.PayTestSupport.login;
import static com.torderix.payability.PayTestSupport.open;
import static com.torderix.payability.PayTestSupport.post;
import static com.torderix.payability.PayTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The show-to-pay code (route payqrcode/passive) shows a pay code and polls its
 * result until a terminal has taken it, or asks for the password (and first an SMS code) when the server asks; payment
 * management (route payqrcode/paymanager) lists the page's menus and opens the password-free check, forgotten-password
 * reset and change-password pages; resetting the pay password (route payqrcode/restpwd) checks ID number, phone and SMS
 * code before the new password page.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPayJobsTest {

    @After
    public void tearDown() {
        // Closes the pages opened by the helpers after every test, so one test's pages and dialogs
        // can't satisfy the next test's waits.
        PayTestSupport.closeAll();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so comparing it with an
        // expected message fails the assertion instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static PassivityScanActivity showPayCode(String phone) {
        login(phone, true);
        PassivityScanActivity activity = open(PassivityScanActivity.class, route("msx://m.torderix.com/payqrcode/passive"));
        TextView codeNo = activity.findViewById(R.id.tv_shape_code_num);
        // The code number arrives asynchronously. Only its "62" prefix is checked, for up to 10 s.
        await("pay code", 10000, () -> codeNo.getText().toString().startsWith("62"));
        assertEquals("工商银行(6222)", ((TextView) activity.findViewById(R.id.tv_paystyle)).getText().toString());
        return activity;
    }

    @Test
    public void payCodeIsPaidWhenATerminalTakesIt() {
        showPayCode("13800009201");
        post("test/qrpay/terminal-scan", "{\"amount\":\"2.00\"}");
        // A scan with no "check" field must reach the result page within 15 s.
        awaitStarted(PassivityScanResultActivity.class, 15000);
    }

    @Test
    public void passwordBoardOpensWhenTheServerAsks() {
        showPayCode("13800009202");
        post("test/qrpay/terminal-scan", "{\"check\":\"password\",\"amount\":\"2.00\"}");
        await("password board", 15000, () -> latestDialogWith(R.id.pekboard_passguard) != null);
        // PassGuard's licence is refused here: the board's keyboard takes no input, and the code stays unpaid
        assertFalse(latestDialogWith(R.id.pekboard_passguard).findViewById(R.id.pekboard_passguard).isFocusable());
        // Lets 3 s of main-looper time pass, so any delayed move to the result page has fired
        // before the started intents are drained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Drains every intent started on the application. An intent with no component is compared
        // as null, so only an explicit start of the result page fails.
        for (Intent started; (started = shadowOf(PayTestSupport.app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(PassivityScanResultActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void smsCheckThenPasswordWhenTheServerAsks() {
        showPayCode("13800009204");
        post("test/qrpay/terminal-scan", "{\"check\":\"sms\",\"amount\":\"2.00\"}");
        await("sms dialog", 15000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.qrpay_et_code) != null;
        });
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.qrpay_et_code)).setText(AccountsEndpoints.lastCode("13800009204", "16"));
        await("password board", 10000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.pekboard_passguard) != null;
        });
    }

    @Test
    public void passwordForgottenAfterTheSmsCheckOpensTheResetPage() {
        showPayCode("13800009206");
        post("test/qrpay/terminal-scan", "{\"check\":\"sms\",\"amount\":\"2.00\"}");
        await("sms dialog", 15000, () -> latestDialogWith(R.id.qrpay_et_code) != null);
        ((EditText) latestDialogWith(R.id.qrpay_et_code).findViewById(R.id.qrpay_et_code)).setText(AccountsEndpoints.lastCode("13800009206", "16"));
        await("password board", 10000, () -> latestDialogWith(R.id.pekboard_passguard) != null);
        // the same code dialog now takes the code texted for the forgotten password
        latestDialogWith(R.id.pekboard_passguard).findViewById(R.id.pekboard_tv_reset).performClick();
        await("sms dialog again", 10000, () -> latestDialogWith(R.id.qrpay_et_code) != null);
        ((EditText) latestDialogWith(R.id.qrpay_et_code).findViewById(R.id.qrpay_et_code)).setText(AccountsEndpoints.lastCode("13800009206", "qrpay"));
        // Only the second SMS code, the one read with "qrpay", leads to the reset page.
        awaitStarted(ResetPayPWActivity.class, 10000);
    }

    private static Dialog latestDialogWith(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the newest dialog only while it is showing and contains viewId, and null
        // otherwise, so the await conditions can be plain null checks.
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    @Test
    public void payManagementListsItsMenusAndOpensTheirPages() {
        login("13800009205", true);
        // the pay password and password-free, set earlier on a licensed keyboard
        post("app/qrpay/v1/password/set", "{\"pay_pwd\":\"pwd-13800009205\"}");
        post("app/qrpay/v1/exempt/setting", "{\"no_pwd_pay\":1,\"pay_pwd\":\"pwd-13800009205\"}");
        PayManagerActivity activity = open(PayManagerActivity.class, route("msx://m.torderix.com/payqrcode/paymanager"));
        RecyclerView list = activity.findViewById(R.id.rvList);
        // Waits for exactly three rows, including the change-password row, before any row is
        // clicked.
        await("menus", 10000, () -> list.getAdapter().getItemCount() == 3 && findByText(list, "修改支付密码") != null);
        // the password-free row shows the server's status; tapping it asks for the pay password
        await("password-free status", 10000, () -> findByText(list, activity.getString(R.string.qrpay_switch_open)) != null);
        list.findContainingItemView(findByText(list, "免密支付")).performClick();
        await("password board", 10000, () -> latestDialogWith(R.id.pekboard_passguard) != null);

        // reset row, password forgotten: an SMS code to the user's phone opens the reset page
        list.findContainingItemView(findByText(list, "重置支付密码")).performClick();
        // Clicks the forgot link in whichever password board is showing now. The SMS code then
        // comes from the "qrpay" key.
        latestDialogWith(R.id.pekboard_passguard).findViewById(R.id.pekboard_tv_reset).performClick();
        await("sms dialog", 10000, () -> latestDialogWith(R.id.qrpay_et_code) != null);
        ((EditText) latestDialogWith(R.id.qrpay_et_code).findViewById(R.id.qrpay_et_code)).setText(AccountsEndpoints.lastCode("13800009205", "qrpay"));
        awaitStarted(ResetPayPWActivity.class, 10000);

        // The same list is used after the reset page has started; the change-password row must
        // still be findable there.
        View change = list.findContainingItemView(findByText(list, "修改支付密码"));
        change.performClick();
        awaitStarted(ChangePayPWActivity.class, 10000);
    }

    @Test
    public void resetPayPasswordChecksIdPhoneAndSms() {
        login("13800009203", true);
        ResetPayPWActivity activity = open(ResetPayPWActivity.class, route("msx://m.torderix.com/payqrcode/restpwd"));
        EditText idNo = activity.findViewById(R.id.etNo);
        EditText phone = activity.findViewById(R.id.etPhone);
        EditText code = activity.findViewById(R.id.etVerify);

        // Each confirm click is checked in turn: with only a code filled, the ID-empty message;
        // with the first ID, the ID-error message; with the ID ending in X, the check moves on to
        // the phone.
        code.setText("1");
        activity.findViewById(R.id.btnConfirmReset).performClick();
        assertEquals(activity.getString(R.string.qrpay_verify_idno_null), toast());
        idNo.setText("110105194912310021");
        activity.findViewById(R.id.btnConfirmReset).performClick();
        assertEquals(activity.getString(R.string.qrpay_verify_idno_error), toast());

        idNo.setText("11010519491231002X");
        activity.findViewById(R.id.btnConfirmReset).performClick();
        assertEquals(activity.getString(R.string.qrpay_verify_phone_error), toast());
        // A seven-digit phone is refused with the same phone-error toast, this time by the
        // send-code button.
        phone.setText("1380000");
        activity.findViewById(R.id.tvSendCode).performClick();
        assertEquals(activity.getString(R.string.qrpay_verify_phone_error), toast());
        phone.setText("13800009203");
        activity.findViewById(R.id.tvSendCode).performClick();
        // Sending is asynchronous, so the test polls until the code-sent toast is the latest one.
        await("code sent", 10000, () -> activity.getString(R.string.qrpay_code_has_sent).equals(toast()));
        code.setText("000000");
        activity.findViewById(R.id.btnConfirmReset).performClick();
        // The wrong-code text is the server's message, not an app resource, so it is compared as a
        // literal.
        await("wrong code", 10000, () -> "验证码错误".equals(toast()));
        code.setText(AccountsEndpoints.lastCode("13800009203", "qrpay"));
        activity.findViewById(R.id.btnConfirmReset).performClick();
        awaitStarted(ChangePayPWActivity.class, 10000);
        // With the real code, confirming starts the change-password page and finishes the reset
        // page.
        assertTrue(activity.isFinishing());
    }
}
