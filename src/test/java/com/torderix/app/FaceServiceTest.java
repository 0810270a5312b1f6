/*
 * Gets the face service from TorderixServiceCenter, asks it to check on a plain host activity, and
 * builds the FaceCheckActivity that this call starts. The page's camera request is then answered
 * through the Robolectric shadow: a photo result must reach onSuccess and a cancel must reach
 * onError. calls records each callback as a string, so each test compares the exact sequence.
 */
package com.torderix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.torderix.app.service.TorderixServiceCenter;
import com.torderix.app.service.services.IBwtFaceService;
import com.torderix.faceverification.FaceCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.torderix.metro.lanuch.StartTestSupport.awaitStarted;
import static com.torderix.metro.lanuch.StartTestSupport.clearStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The face service is registered under its alias and returns the camera's photo, or an error. */
@RunWith(RobolectricTestRunner.class)
public class FaceServiceTest {
    private final List<String> calls = new ArrayList<>();

    private final IBwtFaceService.FaceCallBack callBack = new IBwtFaceService.FaceCallBack() {
        // Records the original bitmap's width, so a 120 px wide photo shows up as "photo 120".
        @Override public void onSuccess(Bitmap original, Bitmap remodeling) { calls.add("photo " + original.getWidth()); }
        @Override public void onError(String message) { calls.add("error"); }
    };

    /**
     * clearStarted runs before goToCheck so that awaitStarted picks up the FaceCheckActivity
     * intent from this call; that intent is then used to build and set up the page.
     */
    private FaceCheckActivity check() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        clearStarted();
        IBwtFaceService service = TorderixServiceCenter.getFaceService();
        assertNotNull("registered under its alias", service);
        service.goToCheck(host, callBack);
        return Robolectric.buildActivity(FaceCheckActivity.class, awaitStarted(FaceCheckActivity.class, 2000)).setup().get();
    }

    @Test
    public void photoTaken_isHandedToTheCaller() {
        FaceCheckActivity page = check();
        // Setting up the page starts the camera for a result; this request's intent is reused to
        // deliver the answer.
        Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo goes in the "data" extra, where an image capture without an output file
        // returns its bitmap.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888));
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, data);
        assertEquals(List.of("photo 120"), calls);
    }

    @Test
    public void cancelled_isAnError() {
        FaceCheckActivity page = check();
        Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
        // A cancelled result with no data must give a single error and no photo.
        shadowOf(page).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("error"), calls);
    }
}
