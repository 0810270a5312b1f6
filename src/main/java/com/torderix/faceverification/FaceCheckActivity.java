/*
 * start stores the caller's callback in a static field and opens this activity. onCreate sends the
 * image-capture intent, and onActivityResult takes a Bitmap from the result's "data" extra.
 * finishWith clears the stored callback, finishes the activity and then answers the callback, with
 * the photo or with an error text.
 */
package com.torderix.faceverification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.torderix.app.service.services.IBwtFaceService;

/**
 * Transparent page of the face check: opens the camera (front lens asked for) and returns the photo
 * to the waiting callback; a cancelled or failed capture is reported as an error.
 */
public class FaceCheckActivity extends Activity {

    /**
     * The request code that onActivityResult matches before it handles a result.
     */
    private static final int REQUEST_CAPTURE = 0x46C;
    /**
     * Static because the camera result arrives in a new activity instance that start never sees.
     */
    private static IBwtFaceService.FaceCallBack sPending;

    static void start(Context context, IBwtFaceService.FaceCallBack callBack) {
        sPending = callBack;
        Intent intent = new Intent(context, FaceCheckActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the capture intent is already out, so it is not sent again; its result
        // still comes to onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks camera apps for the front lens; an app may ignore this extra.
        capture.putExtra("android.intent.extras.CAMERA_FACING", 1);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            finishWith(null, "无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Bitmap photo = null;
        // Without an output URI, a camera app returns only a small Bitmap in the "data" extra.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Object extra = data.getExtras().get("data");
            if (extra instanceof Bitmap) {
                photo = (Bitmap) extra;
            }
        }
        // The error text is used only when there is no photo: RESULT_OK without a Bitmap gives the
        // no-photo message, and any other result gives the cancelled message.
        finishWith(photo, resultCode == RESULT_OK ? "未获取到人脸照片" : "已取消人脸识别");
    }

    private void finishWith(Bitmap photo, String error) {
        IBwtFaceService.FaceCallBack callBack = sPending;
        // Cleared before the callback runs, so a callback that starts a new check keeps its own
        // pending entry.
        sPending = null;
        finish();
        if (callBack == null) {
            return;
        }
        if (photo != null) {
            // the photo as taken, and the copy the caller may change
            callBack.onSuccess(photo, photo.copy(Bitmap.Config.ARGB_8888, true));
        } else {
            callBack.onError(error);
        }
    }
}
