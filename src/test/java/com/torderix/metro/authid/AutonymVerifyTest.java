/*
 * Covers real-name verification by ID number. It logs a user in and navigates the authid route
 * from a bare host activity, checking that the route resolves to AutonymVerifyActivity. It then
 * builds that page from the captured intent and waits for the channel list to load. A 17-digit ID
 * number gets the server's refusal toast. The 18-digit number brings up a dialog whose "确定" button
 * starts AddBankActivity. Replies come back on the paused main looper, so each step is polled with
 * waitFor instead of being asserted at once.
 */
package com.torderix.metro.authid;

import static com.torderix.metro.authid.AuthidTestSupport.findText;
import static com.torderix.metro.authid.AuthidTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torderix.metro.authid.business.addbankcard.AddBankActivity;
import com.torderix.metro.authid.business.autonymverify.AutonymVerifyActivity;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.router.Router;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AccountsEndpoints;
import backend.BackendServer;
import backend.Sessions;

/**
 * Real name by channel: the page opened by its route lists the channels; a wrong ID number
 * shows the server's refusal, a right one is verified and "确定" goes on to add a bank card.
 */
@RunWith(RobolectricTestRunner.class)
public class AutonymVerifyTest {

    @Before
    public void enableButterKnifeClicks() throws Exception {
        StartTestSupport.enableButterKnifeClicks();
    }

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @After
    public void logout() {
        // Logs out by clearing the token and the logged-in status directly, rather than calling
        // UserManager.logout.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setTokenAndLoginStatus("", false);
    }

    @Test
    public void idChannelVerifiesAndGoesOnToAddCard() throws Exception {
        // Fresh account state, so the user is not already verified from an earlier test.
        AccountsEndpoints.reset();
        UserManager.getInstance(RuntimeEnvironment.getApplication())
                .setTokenAndLoginStatus(Sessions.login("13800000002"), true);
        // A bare Activity only serves as the context for navigation; its shadow records the intent
        // the router starts, without running it.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Router.getInstance().buildWithUrl("msx://m.torderix.com/authid/4e").navigation(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(AutonymVerifyActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the routed intent so the page gets whatever extras the route put on it.
        AutonymVerifyActivity activity = Robolectric.buildActivity(AutonymVerifyActivity.class, opened).setup().get();
        // The channel list is filled from a request; findText lays out the RecyclerView before
        // searching it.
        waitFor(() -> findText(activity.findViewById(R.id.authid_recyclerview), "身份证认证") != null);

        ((EditText) activity.findViewById(R.id.authid_autonym_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.authid_autonym_idno)).setText("11010119900307123");
        // With the 17-digit ID number, the server refuses the pair and its message comes back as a
        // toast.
        activity.findViewById(R.id.authid_btn_confirm).performClick();
        waitFor(() -> "姓名或身份证号不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((EditText) activity.findViewById(R.id.authid_autonym_idno)).setText("110101199003071234");
        activity.findViewById(R.id.authid_btn_confirm).performClick();
        // Waits until a dialog is both showing and holds a "确定" button, since the dialog appears
        // only after the server's reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        // Idles so the work posted by the dialog click runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("confirm opens add-bank-card", next);
        assertEquals(AddBankActivity.class.getName(), next.getComponent().getClassName());
    }
}
