package com.torderix.metro.authid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torderix.metro.authid.business.bankverify.BankVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Bank verification (job 7): the confirm button follows the field rules (name 2–21, card 9–24,
 * phone exactly 11), and an unticked agreement stops the request with its hint.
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

        card.setText("6222020200112233445");
        name.setText("张三");
        phone.setText("1380000000");
        assertFalse("10-digit phone", confirm.isEnabled());
        phone.setText("13800000001");
        assertTrue(confirm.isEnabled());
        name.setText("张");
        assertFalse("one-character name", confirm.isEnabled());
        name.setText("张三");

        ((CheckBox) activity.findViewById(R.id.cbAgreement)).setChecked(false);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.authid_bank_verify_agreement_hint),
                String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
