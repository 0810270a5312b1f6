/*
 * Drives two pages under Robolectric against the local test backend. The first test goes from the
 * mine tab to the profile page and then to the invite page. It checks that the copied link carries
 * the share id the backend holds for the account, then polls the main looper until the QR dialog
 * shows. The second test turns the language wheel and confirms. Afterwards the shared UserManager
 * is logged out and the locale is set back to zh-CN, so the next test starts from the same state
 * whatever this one changed.
 */
package com.torderix.metro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.torderix.metro.R;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.mine.common.business.views.ChangeLanguageActivity;
import com.torderix.metro.mine.common.business.views.InviteActivity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.userinfo.business.views.UserInfoActivity;
import com.bigkoo.pickerview.lib.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The invite page copies the user's share link and shows it as a QR code; the language
 * wheel applies the chosen language.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteAndLanguageTest {

    /**
     * Runs before each test; both tests drive the pages only through performClick on their views.
     */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        StartTestSupport.enableButterKnifeClicks();
    }

    @After
    public void restore() {
        // The invite test leaves a logged-in user in the singleton; logging out here keeps it from
        // leaking into other classes.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        // The wheel test switches the stored locale to en-US, so it is put back to zh-CN after
        // every test.
        LocaleUtil.applyUserLocale(RuntimeEnvironment.getApplication(), "zh-CN");
    }

    /** From the mine tab: profile, its QR-code row, the invite page; the share id is the server's user info. */
    @Test
    public void inviteCopiesTheShareLinkAndShowsItsQrCode() throws Exception {
        backend.BackendServer.ensureStarted();
        // Clears account state left by other tests, so the share id read back from the backend
        // below belongs to this run's account.
        backend.AccountsEndpoints.reset();
        // the share id comes with the legacy user API's refresh (the new one's user info has none): a
        // city on the legacy API, as the app's start sets it for a city off the new middle platform
        com.torderix.metro.basebiz.CommBizManager.getInstance().setNewUserApi(false);
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<UserInfoActivity> profile =
                com.torderix.metro.userinfo.UserInfoPageTest.openProfileFromMineTab("13800000002");
        // The share id arrives only with the asynchronous user refresh, so the test waits for it
        // (up to MineTabTest.waitFor's 15 s) before reading it.
        MineTabTest.waitFor(() -> users.getUserInfo().getShareId() != null);
        // Takes the expected id from the backend's legacy record for the same number instead of a
        // fixed value, so the assertion follows whatever id the backend assigned.
        String shareId = backend.AccountsEndpoints.legacyUserOf("13800000002").get("user_id").getAsString();
        profile.get().findViewById(R.id.ll_code).performClick();
        // The click is only recorded by the shadow; the invite page is then built from this same
        // intent, so it gets the extras the profile page put on it.
        android.content.Intent opened = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), opened.getComponent().getClassName());
        // The profile activity and the main tab are torn down before the invite page is built, so
        // they do not stay alive alongside it.
        profile.pause().stop().destroy();
        com.torderix.metro.tabindicator.HomeTestSupport.endMainTab();

        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class, opened).setup().get();
        activity.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = String.valueOf(clipboard.getText());
        // Requiring "?shareid=" before the id and "&" after it rejects a longer id that merely
        // starts with the expected one; the whole copied text is the failure message.
        assertTrue(copied, copied.contains("?shareid=" + shareId + "&"));
        assertEquals("已经将链接复制到剪切板啦~", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // Drains main-looper work left by the copy before the QR tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_qrcode).performClick();
        // The QR dialog comes after asynchronous work, so the looper is idled every 30 ms for up
        // to 10 s until a dialog exists.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        Dialog qr = ShadowDialog.getLatestDialog();
        // The failure message includes the latest toast, which shows what the page reported if no
        // dialog came.
        assertNotNull("the QR code dialog shows (last toast: " + ShadowToast.getTextOfLatestToast() + ")", qr);
        assertTrue(qr.isShowing());
    }

    @Test
    public void languageWheelAppliesEnglish() {
        ChangeLanguageActivity activity = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        ((WheelView) activity.findViewById(R.id.wvLanguage)).setCurrentItem(1);
        activity.findViewById(R.id.tvConfirm).performClick();
        // Lets the work posted by the confirm run before the stored locale is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en-US", LocaleUtil.getUserLocale(activity));
        assertTrue(activity.isFinishing());
    }
}
