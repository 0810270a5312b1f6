/*
 * Runs the app's start flow from a launcher intent against the local backend. A first start shows
 * the privacy dialog; agreeing stores the flag, shows the permission dialog, then the intro, whose
 * skip opens the main tab; declining offers browse mode; an agreed second start goes straight to
 * the main tab; a cached splash ad is shown with a countdown and its link; the intro is shown once
 * per version. setUp makes every test a first install and tearDown ends what was launched. Tests
 * that need a later start store the agreement and first-install flags before launching, because
 * the start flow reads them.
 */
package com.torderix.metro.lanuch;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvaza.privacy.policy.AgreementPopDialog;
import com.solvaza.privacy.permission.widget.PermissionApplyDialog;
import com.torderix.jsbridge.view.BwtWebViewActivity;
import com.torderix.metro.bwtadui.data.BwtAdvertDataHelper;
import com.torderix.metro.bwtadui.utils.BwtAdUtil;
import com.torderix.metro.homepage.browsemode.BrowseModeActivity;
import com.torderix.metro.lanuch.intro.IntroActivity;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.usermanager.LoginConstants;
import com.torderix.metro.lanuch.Util.SpUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;

import static com.torderix.metro.lanuch.StartTestSupport.app;
import static com.torderix.metro.lanuch.StartTestSupport.awaitStarted;
import static com.torderix.metro.lanuch.StartTestSupport.findByText;
import static com.torderix.metro.lanuch.StartTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start chain from the launcher to the privacy dialog, the intro and the main tab. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * Upper bound in milliseconds for each wait on a started activity or a condition.
     */
    private static final long WAIT = 15000;

    @Before
    public void setUp() {
        // The backend answers the app's requests during the start flow.
        BackendServer.ensureStarted();
        // the app's settings singleton outlives each test's Application: start every test as a first install
        SharePreference.getInstance().setFirstInstallStatus(true);
    }

    @After
    public void tearDown() {
        // Ends the activities launched in this test so the next starts with none open.
        StartTestSupport.endLaunched();
    }

    /**
     * The intent the home screen's launcher sends: ACTION_MAIN with CATEGORY_LAUNCHER, aimed at
     * LanuchActivity.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), LanuchActivity.class);
    }

    private static boolean agreed() {
        // Reads the stored agreement flag, false when it has never been saved.
        return SPUtil.getBoolean(app(), LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, false);
    }

    // Application → modules from bwtconfig.json → splash and the privacy-agreement dialog
    @Test
    public void coldStart_initialisesModules_andShowsSplashWithPrivacyDialog() {
        // The module config is read before any activity is launched, so this checks it was loaded
        // at application start.
        assertFalse("bwtconfig.json read by initModules", BwtAutoModuleRegister.getInstance().getConfig().isEmpty());
        LanuchActivity activity = launch(LanuchActivity.class, launcher());
        assertNotNull(activity.findViewById(com.torderix.metro.R.id.splash_view));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementPopDialog);
        assertTrue(dialog.isShowing());
        assertFalse(agreed());
    }

    // Agree → flag stored → first-install permission dialog → intro → its skip opens the main tab; rear init once
    @Test
    public void agree_onFirstInstall_showsIntro_thenMainTab_andRearInitRunsOnce() throws Exception {
        // Lets rear init run again in this test, so the count below starts here.
        StartTestSupport.allowRearInitAgain();
        int[] rearInits = {0};
        // Counts each finished rear init.
        BwtAutoModuleRegister.getInstance().setOnRearInitFinishListener(() -> rearInits[0]++);

        launch(LanuchActivity.class, launcher());
        ShadowDialog.getLatestDialog().findViewById(com.solvaza.privacy.R.id.login_btn_agree).performClick();
        assertTrue(agreed());
        Dialog permissions = ShadowDialog.getLatestDialog();
        assertTrue(permissions instanceof PermissionApplyDialog);
        // Declining the permissions still lets the chain go on to the intro.
        permissions.findViewById(com.solvaza.privacy.R.id.btn_disagree).performClick();

        // awaitStarted only returns the recorded intent; the test launches the activity itself
        // from it.
        Intent intro = awaitStarted(IntroActivity.class, WAIT);
        IntroActivity introActivity = launch(IntroActivity.class, intro);
        introActivity.findViewById(com.torderix.metro.R.id.tv_skip).performClick();
        Intent main = awaitStarted(MainTabActivity.class, WAIT);
        assertTrue(SpUtil.hasGoToIntro(app(), CommonUtil.getVersion(app())));
        assertFalse(SharePreference.getInstance().getFirstInstallStatus());

        launch(MainTabActivity.class, main);
        assertEquals(1, rearInits[0]);
        // Launching the main tab a second time must not run rear init again.
        launch(MainTabActivity.class, main);
        assertEquals("rear init runs once", 1, rearInits[0]);
    }

    // Decline → the quit dialog → "browse" opens browse mode, nothing stored
    @Test
    public void decline_thenBrowse_opensBrowseMode() {
        launch(LanuchActivity.class, launcher());
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(com.solvaza.privacy.R.id.login_tv_quit).performClick();
        Dialog quit = ShadowDialog.getLatestDialog();
        // The quit dialog is a new dialog, not the agreement dialog still showing.
        assertTrue(quit != agreement && quit.isShowing());
        // The browse button is found by its string resource's text.
        View browse = findByText(quit.getWindow().getDecorView(),
                app().getString(com.solvaza.privacy.R.string.module_privacy_user_privacy_confirm_exit_quite_1));
        assertNotNull(browse);
        browse.performClick();
        awaitStarted(BrowseModeActivity.class, WAIT);
        assertFalse(agreed());
    }

    // Second start after agreeing → no dialog, straight to the main tab
    @Test
    public void secondStart_afterAgreeing_goesStraightToMainTab() {
        // Stores an earlier agreement and clears first install, as after a first start.
        SPUtil.put(app(), LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, true);
        SharePreference.getInstance().setFirstInstallStatus(false);
        launch(LanuchActivity.class, launcher());
        // Any dialog shown must not be the agreement dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof AgreementPopDialog));
        awaitStarted(MainTabActivity.class, WAIT);
    }

    // The main tab caches the splash ad; the next start shows its picture, counts 跳过广告 down, and a tap opens its link
    @Test
    public void splashAd_isShownAtTheNextStart_countsDown_andItsTapOpensItsLink() {
        SPUtil.put(app(), LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, true);
        SharePreference.getInstance().setFirstInstallStatus(false);
        launch(LanuchActivity.class, launcher());
        // The main tab fetches and caches the splash ad, which the next start reads.
        launch(MainTabActivity.class, awaitStarted(MainTabActivity.class, WAIT));
        StartTestSupport.await("the splash ad cached", WAIT,
                () -> BwtAdvertDataHelper.getSplashAdvert(app(), BwtAdUtil.getSplashAdspace()) != null);
        // Clears recorded starts so the later wait sees only the link's page.
        StartTestSupport.clearStarted();

        LanuchActivity splash = launch(LanuchActivity.class, launcher());
        ImageView picture = splash.findViewById(com.torderix.metro.bwtadui.R.id.ivAd);
        TextView skip = splash.findViewById(com.torderix.metro.bwtadui.R.id.tvSkip);
        StartTestSupport.await("the splash picture", WAIT, () -> picture.getDrawable() != null && skip.isShown());
        String first = skip.getText().toString();
        // Waits for the skip text to change, which shows the countdown runs.
        StartTestSupport.await("the count down", WAIT, () -> !first.equals(skip.getText().toString()));
        assertTrue(first, first.startsWith("跳过广告 "));
        assertTrue(picture.isShown());
        splash.findViewById(com.torderix.metro.bwtadui.R.id.llClickToDetail).performClick();
        Intent opened = awaitStarted(BwtWebViewActivity.class, WAIT);
        // The opened page gets the ad's link as its url extra.
        assertEquals("http://127.0.0.1:18080/h5/splash", opened.getStringExtra("url"));
    }

    // Rule: the intro is seen once per version; the first-install flag alone brings it back only on first install
    @Test
    public void introSeenForThisVersion_isNotShownAgain() {
        SPUtil.put(app(), LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, true);
        SpUtil.saveHasGoToIntro(app(), CommonUtil.getVersion(app()));
        SharePreference.getInstance().setFirstInstallStatus(false);
        // Forces the need-intro flag on; the intro saved as seen for this version still sends the
        // start to the main tab.
        StartUpManager.setNeedGoToIntro(true);
        try {
            launch(LanuchActivity.class, launcher());
            awaitStarted(MainTabActivity.class, WAIT);
        } finally {
            // Reset in finally because the flag is static and would reach later tests.
            StartUpManager.setNeedGoToIntro(false);
        }
        // The seen flag is kept per version: any other version string reads false.
        assertFalse(SpUtil.hasGoToIntro(app(), "0.0.0-other"));
    }
}
