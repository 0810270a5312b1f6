package com.torderix.app;

import android.content.Intent;
import android.net.Uri;

import com.torderix.metro.authid.business.realnameauth.RealNameAuthVerifyActivity;
import com.torderix.metro.lanuch.LanuchActivity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.usermanager.LoginConstants;
import com.torderix.payability.PayTestSupport;
import com.torderix.qrcodepay.business.migrate.paymanager.views.PayManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torderix.payability.PayTestSupport.app;
import static com.torderix.payability.PayTestSupport.awaitStarted;
import static com.torderix.payability.PayTestSupport.login;
import static com.torderix.payability.PayTestSupport.open;
import static org.junit.Assert.assertNotNull;

/**
 * Pages that load PassGuard's native library open from the app's start (here through the
 * launcher's links: the whitelisted payment-management route and the real-name authorisation return), with
 * the host's stand-in for that library (PassGuardLibraryShadows) registered for every run.
 */
@RunWith(RobolectricTestRunner.class)
public class PassGuardPagesTest {
    private final boolean firstInstall = SharePreference.getInstance().getFirstInstallStatus();

    @After
    public void tearDown() {
        PayTestSupport.closeAll();
        UserManager.getInstance(app()).logout();
        SharePreference.getInstance().setFirstInstallStatus(firstInstall);
    }

    /** The launcher opened by a link, after the privacy agreement: the main tab, which follows the link. */
    private static void startWithLink(String link) {
        SPUtil.put(app(), LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, true);
        SharePreference.getInstance().setFirstInstallStatus(false);
        open(LanuchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app(), LanuchActivity.class));
        open(MainTabActivity.class, awaitStarted(MainTabActivity.class, 15000));
    }

    @Test
    public void linksOpenPaymentManagementAndRealName() {
        login("13800009501", false);
        startWithLink("msx://m.torderix.com/payqrcode/paymanager");
        assertNotNull(open(PayManagerActivity.class, awaitStarted(PayManagerActivity.class, 15000))
                .findViewById(com.torderix.qrcodepay.R.id.rvList));

        startWithLink("msxauthcncomthitwxmetro://auth");
        assertNotNull(open(RealNameAuthVerifyActivity.class, awaitStarted(RealNameAuthVerifyActivity.class, 15000))
                .findViewById(com.torderix.metro.authid.R.id.authid_et_name));
    }
}
