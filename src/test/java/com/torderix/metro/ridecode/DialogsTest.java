/*
 * Builds a QRCPopWindow with a blank bitmap, shows it over the activity's decor view, finds it as
 * the application's latest popup, and checks the image and the close-on-tap.
 */
package com.torderix.metro.ridecode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.dialog.QRCPopWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The enlarged QR pop-up shows the code it is given and closes on a tap. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void enlargedCodeShowsTheBitmapAndClosesOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A blank 40x40 bitmap serves only as an identity marker for the same-instance check
        // below.
        Bitmap code = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        QRCPopWindow window = new QRCPopWindow.Builder(activity).setQrCode(code).build();
        window.show(activity.getWindow().getDecorView());

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView image = popup.getContentView().findViewById(R.id.ride_iv_code);
        // assertSame requires the very bitmap passed to the builder, not a copy or a re-rendered
        // one.
        assertSame(code, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // The tap goes to the popup's root content view, not to the image.
        popup.getContentView().performClick();
        // Runs any work the click posted before checking that the popup is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }
}
