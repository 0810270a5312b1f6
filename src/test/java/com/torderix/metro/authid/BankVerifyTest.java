/*
 * Tests BankVerifyActivity twice. The first test makes no request: it types into the name, card
 * and phone fields, reads the confirm button's enabled state right after each change, and then
 * clicks with the agreement unticked to get the hint toast. The second test logs in a user whose
 * stored info carries an ID number and submits with the agreement ticked. It waits for the
 * AuthCodeDialog, types the code the endpoints recorded for the card's phone under "bankverify",
 * and waits until the server marks that user with auth_status 1.
 */
package com.torderix.metro.authid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torderix.metro.basebiz.dialog.AuthCodeDialog;

import com.torderix.metro.authid.business.bankverify.BankVerifyActivity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AccountsEndpoints;
import backend.BackendServer;
import backend.Sessions;

/**
 * Bank verification: the confirm button follows the field rules (name 2–21, card 9–24,
 * phone exactly 11), and an unticked agreement stops the request with its hint; a verification
 * waits for the SMS code the bank sends to the card's phone and real-names the user with it.
 */
@RunWith(RobolectricTestRunner.class)
public class BankVerifyTest {

    @Test
    public void confirmFollowsTheFieldRulesAndTheAgreement() {
        BankVerifyActivity activity = Robolectric.buildActivity(BankVerifyActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.authid_verify_name);
        EditText card = activity.findViewById(R.id.authid_verify_card_no);
        EditText phone = activity.findViewById(R.id.authid_verify_phone);
        Button confirm = activity.findViewById(R.id.authid_btn_confirm);

        // The card number is 19 digits (within 9–24) and the name is 2 characters, so the 10-digit
        // phone is the only rule broken.
        card.setText("6222020200112233445");
        name.setText("张三");
        phone.setText("1380000000");
        assertFalse("10-digit phone", confirm.isEnabled());
        // Eleven digits makes all three fields valid; the state is read with no idling, so the
        // rules apply as the text changes.
        phone.setText("13800000001");
        assertTrue(confirm.isEnabled());
        // One character is below the two-character minimum.
        name.setText("张");
        assertFalse("one-character name", confirm.isEnabled());
        // Restored so that the click below is stopped by the agreement alone, not by a field rule.
        name.setText("张三");

        ((CheckBox) activity.findViewById(R.id.cbAgreement)).setChecked(false);
        confirm.performClick();
        // Idles so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.authid_bank_verify_agreement_hint),
                String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void verificationTakesTheCodeSentToTheCardsPhone() throws Exception {
        // Only this test needs the server; the field-rule test makes no request.
        BackendServer.ensureStarted();
        AccountsEndpoints.reset();
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        users.setTokenAndLoginStatus(Sessions.login("13800000002"), true);
        BwtUserInfo info = users.getUserInfo();
        // The logged-in user is given a stored ID number before the page is built.
        info.setIdNo("110101199003071234");
        users.updateOrSaveUserInfo(info);
        // The controller is kept so the finally block can take the page through pause, stop and
        // destroy.
        ActivityController<BankVerifyActivity> page = Robolectric.buildActivity(BankVerifyActivity.class).setup();
        try {
            BankVerifyActivity activity = page.get();
            ((EditText) activity.findViewById(R.id.authid_verify_card_no)).setText("6222020200112233445");
            ((EditText) activity.findViewById(R.id.authid_verify_name)).setText("张三");
            ((EditText) activity.findViewById(R.id.authid_verify_phone)).setText("13800000031");
            ((CheckBox) activity.findViewById(R.id.cbAgreement)).setChecked(true);
            activity.findViewById(R.id.authid_btn_confirm).performClick();
            AuthidTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthCodeDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            // The code is looked up by the card's phone 13800000031, not the account's
            // 13800000002, since the bank texts the number entered on the form.
            String sent = AccountsEndpoints.lastCode("13800000031", "bankverify");
            ((EditText) ShadowDialog.getLatestDialog().findViewById(com.torderix.metro.basebiz.R.id.qrpay_et_code)).setText(sent);
            // No further click follows the typed code; the test polls the server's user record
            // until auth_status reads 1.
            AuthidTestSupport.waitFor(() -> AccountsEndpoints.basUserOf("13800000002").get("auth_status").getAsInt() == 1);
        } finally {
            // Runs even when the test fails: the page is torn down, the user logged out and the
            // endpoints reset, so no state leaks into other tests.
            page.pause().stop().destroy();
            users.setTokenAndLoginStatus("", false);
            AccountsEndpoints.reset();
        }
    }
}
