/*
 * Opens RideCodeActivity for users in different states against test endpoints, and checks what the
 * code area shows. Setup runs in order: log in with a real-name flag, rearInit, mark the user
 * opened on the backend and locally, then build the activity. Results are polled because
 * validation and drawing finish asynchronously. userInCode reads the drawn QR bitmap back with
 * ZXing and takes the user field from its dot-separated text; other ride-code tests use it too.
 * Prompts are found as the error button's text or as a dialog holding a string, and each page is
 * driven to destroyed.
 */
package com.torderix.metro.ridecode;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torderix.metro.ridecode.core.helper.RideCodeDataHelper;
import com.torderix.metro.ridecode.core.helper.UserHelper;
import com.torderix.metro.ridecode.core.sdk.RideCodeConstants;
import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.RideCodeActivity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.newsdk.qrcode.BwtTravelSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An opened, real-named user gets the offline code (pre-validate, trip-validate, the travel SDK's code
 * for this user, drawn as a QR code); a logged-out user gets the log-in prompt in place of the code, a user
 * without real name the real-name prompt, one the server refuses for want of balance the top-up prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MetroCodeTabTest {

    @Test
    public void openedUserGetsTheOfflineCode() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000002";
        RideCodeTestSupport.login(app, phone, true);
        RideCodeTestSupport.rearInit(app);
        // The backend's OPENED set and UserHelper's saved flag are set together; each test that
        // expects a code or a code failure sets both.
        backend.RidecodeEndpoints.OPENED.add(phone);
        UserHelper.INSTANCE.setOpenRideCodeAndSave(true);

        ActivityController<RideCodeActivity> page = Robolectric.buildActivity(RideCodeActivity.class).setup();
        RideCodeActivity activity = page.get();
        // The drawn code carries the travel SDK's offline content for this user and card.
        RideCodeTestSupport.await("the code image", 10_000, () -> phone.equals(userInCode(activity.findViewById(android.R.id.content))));
        Button error = activity.findViewById(R.id.btn_error);
        // Passes whether the error button is absent from the layout or present but hidden.
        assertTrue(error == null || !error.isShown());
        page.pause().stop().destroy();
    }

    /** The user id of the offline code drawn in the code view under root ("appId.userId.cardId…"), or null. */
    public static String userInCode(View root) {
        // The code view may be missing or still empty while the page loads; each case below gives
        // null so await keeps polling.
        ImageView code = root.findViewById(R.id.ride_iv_code);
        Drawable d = code == null ? null : code.getDrawable();
        // instanceof is false for null, so this also covers a missing view or drawable.
        if (!(d instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // One ARGB int per pixel, row by row, as RGBLuminanceSource expects.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            // PURE_BARCODE tells ZXing the image is only the code with no surroundings, so it
            // reads the bitmap as drawn without searching for it.
            String text = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            // The dot is escaped because split takes a regex. "a.b.c" gives three parts and
            // returns "b"; text with fewer than three parts gives null.
            String[] parts = text.split("\\.");
            return parts.length > 2 ? parts[1] : null;
        } catch (Exception notACode) {
            return null;
        }
    }

    @Test
    public void userWithoutBalanceIsOfferedATopUpInsteadOfACode() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000021"; // pre-validate refuses it: 1111 (data/ridecode.json "rejectPhones")
        RideCodeTestSupport.login(app, phone, true);
        RideCodeTestSupport.rearInit(app);
        backend.RidecodeEndpoints.OPENED.add(phone);
        UserHelper.INSTANCE.setOpenRideCodeAndSave(true);
        // A user's log-in drops the stored validation of the one before (EventViewModel.onLoginSuccessEvent).
        RideCodeDataHelper.INSTANCE.clear();

        ActivityController<RideCodeActivity> page = Robolectric.buildActivity(RideCodeActivity.class).setup();
        RideCodeActivity activity = page.get();
        // Index 1 of the array is the top-up label; the loop looks for a dialog holding that text.
        String topUp = activity.getResources().getStringArray(R.array.ride_dialog_chargemoney)[1];
        // The tab shows a failure only after holding it back for a second (QRCLayout): let the clock run.
        long end = System.currentTimeMillis() + 10_000;
        Dialog d = null;
        // Stops as soon as the prompt is found, or after ten seconds of real time.
        while (System.currentTimeMillis() < end
                && RideCodeTestSupport.withText(d, topUp) == null) {
            // Each round moves looper time 200 ms, so the one-second hold-back passes after about
            // five rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            d = ShadowDialog.getLatestDialog();
            try {
                // The short real sleep lets background threads post their results back before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than swallowing it.
                Thread.currentThread().interrupt();
            }
        }
        // If the wall-clock limit ran out, this fails with the "top-up prompt" message.
        assertTrue("top-up prompt", RideCodeTestSupport.withText(d, topUp) != null);
        page.pause().stop().destroy();
    }

    @Test
    public void failedSdkCodeOffersTheOneTapErrorReport() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000002";
        RideCodeTestSupport.login(app, phone, true);
        RideCodeTestSupport.rearInit(app);
        backend.RidecodeEndpoints.OPENED.add(phone);
        UserHelper.INSTANCE.setOpenRideCodeAndSave(true);
        BwtTravelSdk.getInstance().initRideSdk(app, null, null, null); // the code SDK failed to set up
        ActivityController<RideCodeActivity> page = Robolectric.buildActivity(RideCodeActivity.class).setup();
        try {
            String report = app.getString(R.string.ride_one_key_report);
            // A one-element array, because the lambda can only capture effectively final
            // variables; it carries the found button out of the await condition.
            View[] button = new View[1];
            RideCodeTestSupport.await("the report dialog", 10_000,
                    () -> (button[0] = RideCodeTestSupport.withText(ShadowDialog.getLatestDialog(), report)) != null);
            // The upload dialog is checked right after the click, with no idling between them.
            button[0].performClick();
            assertTrue(RideCodeTestSupport.withText(ShadowDialog.getLatestDialog(), "日志上传中。。。") != null);
        } finally {
            page.pause().stop().destroy();
            RideCodeConstants.TravelSdk sdk = RideCodeConstants.TravelSdk.INSTANCE;
            // Re-initialises the SDK with the configured credentials so later tests get a working
            // code SDK even if this one fails.
            BwtTravelSdk.getInstance().initRideSdk(app, sdk.getAppId(), sdk.getApikey(), sdk.getPlatPublicKey());
        }
    }

    @Test
    public void loggedOutOrNotRealNamedUserGetsItsPromptInstead() {
        Application app = RuntimeEnvironment.getApplication();
        // Logged out first, so the first prompt is the log-in one.
        UserManager.getInstance(app).logout();
        assertPrompt(R.string.ride_dialog_login);

        // Logged in without real name, so the second prompt is the real-name one.
        RideCodeTestSupport.login(app, "13900000003", false);
        assertPrompt(R.string.ride_dialog_realname);
    }

    /**
     * Builds a fresh page for each prompt and waits until the error button is shown with exactly
     * the text of the given string resource.
     */
    private static void assertPrompt(int text) {
        ActivityController<RideCodeActivity> page = Robolectric.buildActivity(RideCodeActivity.class).setup();
        RideCodeActivity activity = page.get();
        String prompt = activity.getString(text);
        RideCodeTestSupport.await("prompt " + prompt, 10_000, () -> {
            Button error = activity.findViewById(R.id.btn_error);
            // getText returns a CharSequence, so contentEquals compares its characters with the
            // expected string.
            return error != null && error.isShown() && prompt.contentEquals(error.getText());
        });
        page.pause().stop().destroy();
    }
}
