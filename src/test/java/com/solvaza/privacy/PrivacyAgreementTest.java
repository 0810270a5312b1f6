/*
 * Covers the agreement dialog and the privacy-policy version check. Agreeing stores a flag in the
 * login preferences and opens the first-install permission dialog. The agree callback fires only
 * after that second dialog is answered, either way. Quitting opens a confirm dialog whose two
 * buttons lead to browse mode or count as agreeing. checkUpdate asks the backend started in setUp
 * and either gets a listener result directly or answers the update dialog that appears instead.
 */
package com.solvaza.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.solvaza.privacy.permission.widget.CommTipsDialog;
import com.solvaza.privacy.permission.widget.PermissionApplyDialog;
import com.solvaza.privacy.policy.AgreementPopDialog;
import com.solvaza.privacy.policy.PrivacyConstants;
import com.torderix.metro.base.webview.BwtWebviewActivity;
import com.torderix.metro.homepage.browsemode.BrowseModeActivity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tools.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Sessions;

import static com.torderix.metro.lanuch.StartTestSupport.app;
import static com.torderix.metro.lanuch.StartTestSupport.await;
import static com.torderix.metro.lanuch.StartTestSupport.awaitStarted;
import static com.torderix.metro.lanuch.StartTestSupport.clearStarted;
import static com.torderix.metro.lanuch.StartTestSupport.findByText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The agreement dialog and the privacy-policy version check. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {
    private final List<String> calls = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        host = PrivacyTestSupport.host();
        clearStarted();
    }

    /**
     * Casts the latest dialog, which relies on showPrivacyDialog showing the dialog synchronously;
     * the null argument leaves its last parameter unset.
     */
    private AgreementPopDialog showAgreement() {
        PermissionManager.INSTANCE.showPrivacyDialog(host, new AgreementPopDialog.OnAgreeListener() {
            @Override
            public void clickAgree() {
                calls.add("agree");
            }

            @Override
            public void clickDisagree() {
                calls.add("disagree");
            }
        }, null);
        return (AgreementPopDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Defaults to false, so "false" also covers the case where the flag was never written.
     */
    private static boolean agreed() {
        return SPUtil.getBoolean(app(), PrivacyConstants.LOGIN_SP_FILE_NAME, PrivacyConstants.LOGIN_SP_AGREEMENT_KEY_NEW, false);
    }

    @Test
    public void agree_storesFlag_showsFirstInstallPermissionDialog_thenCallsBack() {
        AgreementPopDialog dialog = showAgreement();
        dialog.findViewById(R.id.login_btn_agree).performClick();
        assertTrue(agreed());
        assertFalse(dialog.isShowing());
        Dialog permissions = ShadowDialog.getLatestDialog();
        assertTrue(permissions instanceof PermissionApplyDialog);
        assertTrue("no callback before the permission dialog is answered", calls.isEmpty());
        // Even a disagree in the permission dialog completes the flow with the "agree" callback,
        // since that callback reflects the agreement choice.
        permissions.findViewById(R.id.btn_disagree).performClick();
        assertEquals(List.of("agree"), calls);
    }

    @Test
    public void quit_asksAgain_andBrowseOpensBrowseMode() {
        AgreementPopDialog dialog = showAgreement();
        dialog.findViewById(R.id.login_tv_quit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The confirm dialog's buttons are found by their string-resource text rather than by id.
        findByText(confirm.getWindow().getDecorView(),
                app().getString(R.string.module_privacy_user_privacy_confirm_exit_quite_1)).performClick();
        awaitStarted(BrowseModeActivity.class, 5000);
        // Choosing browse mode stores no agreement and fires no callback.
        assertFalse(agreed());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void quit_thenAgree_isLikeAgreeing() {
        AgreementPopDialog dialog = showAgreement();
        dialog.findViewById(R.id.login_tv_quit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        findByText(confirm.getWindow().getDecorView(),
                app().getString(R.string.module_privacy_user_privacy_confirm_exit_agree_1)).performClick();
        assertTrue(agreed());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionApplyDialog);
    }

    @Test
    public void theTwoLinks_openTheUserAndPrivacyPages() {
        AgreementPopDialog dialog = showAgreement();
        TextView content = dialog.findViewById(R.id.login_tv_agreement_content);
        Spanned text = (Spanned) content.getText();
        // The two spans are the user-agreement and privacy links. Their order is checked through
        // the first span's text, and each span opens the web view page.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String userAgreement = app().getString(R.string.module_privacy_ad_agreement_content_2);
        assertEquals(userAgreement, text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        awaitStarted(BwtWebviewActivity.class, 5000);
        links[1].onClick(content);
        // A separate wait per click confirms that the second link starts its own launch.
        awaitStarted(BwtWebviewActivity.class, 5000);
    }

    private String checkUpdate() {
        // A one-element array, so that the anonymous listener can store its result.
        String[] result = {null};
        PermissionManager.INSTANCE.checkPrivacyUpdate(host, new PermissionManager.CheckUpdateListener() {
            @Override public void goLook() { result[0] = "goLook"; }
            @Override public void known() { result[0] = "known"; }
            @Override public void error(String msg) { result[0] = "error " + msg; }
            @Override public void notUpdate() { result[0] = "notUpdate"; }
        });
        // The check ends either with a listener result or with the update dialog, so the wait
        // accepts both.
        await("version check", 10000, () -> result[0] != null || ShadowDialog.getLatestDialog() instanceof CommTipsDialog);
        if (result[0] == null) {
            Dialog update = ShadowDialog.getLatestDialog();
            // Pressing the dialog's agree button closes it, and the test expects it to call goLook
            // before checkUpdate returns.
            update.findViewById(R.id.btn_agree_apply).performClick();
            assertFalse(update.isShowing());
        }
        return result[0];
    }

    // Privacy-policy version check: user 13800000002 read version 1.0, the latest is 2.0 → the update dialog offers "go look"
    @Test
    public void privacyUpdate_newerVersion_offersGoLook() {
        // Logs in a backend session whose stored policy version is older than the latest, so the
        // check has to offer the update.
        UserManager.getInstance(app()).setTokenAndLoginStatus(Sessions.login("13800000002"), true);
        assertEquals("goLook", checkUpdate());
    }

    @Test
    public void privacyUpdate_latestAlreadyRead_notUpdate() {
        // Without a logged-in user, the server reports the latest version as read and the listener
        // gets notUpdate.
        UserManager.getInstance(app()).logout();
        assertEquals("notUpdate", checkUpdate());
    }
}
