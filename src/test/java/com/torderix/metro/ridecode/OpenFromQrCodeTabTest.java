package com.torderix.metro.ridecode;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.fragment.BasicFragment;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.HomeTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * Opening the ride code: from the app's start a logged-in, real-named user who has not opened
 * the ride code taps "开通乘车码" on the main tab's QR Code tab; the server stores the user as opened and
 * the tab shows the user's code.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenFromQrCodeTabTest {
    /** A real-named user of the server's accounts who has not opened the ride code. */
    private static final String PHONE = "13800000001";

    @After
    public void tearDown() {
        HomeTestSupport.endMainTab();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        backend.RidecodeEndpoints.OPENED.remove(PHONE);
    }

    @Test
    public void openingOnTheTabShowsTheCode() {
        Application app = RuntimeEnvironment.getApplication();
        RideCodeTestSupport.login(app, PHONE, true);
        BasicFragment tab = HomeTestSupport.openHome(new Intent().putExtra("gototab", "1"), "the QR Code tab", BasicFragment.class);
        View root = tab.requireView();
        String open = app.getString(R.string.ride_code_not_open);
        RideCodeTestSupport.await("the open button", 15_000, () -> {
            Button button = root.findViewById(R.id.btn_error);
            return button != null && button.isShown() && open.contentEquals(button.getText());
        });

        root.findViewById(R.id.btn_error).performClick();
        // the code is drawn for the user the server's refreshed user info names
        UserManager users = UserManager.getInstance(app);
        RideCodeTestSupport.await("the code", 15_000,
                () -> users.getUserInfo().getUserId().equals(MetroCodeTabTest.userInCode(root)));
        assertTrue(backend.RidecodeEndpoints.isOpened(PHONE));
    }
}
