/*
 * Face-check contract: goToCheck starts a check from a context and reports either two bitmaps or
 * an error message through FaceCallBack.
 */
package com.torderix.app.service.services;

import android.content.Context;
import android.graphics.Bitmap;

import com.solvaza.router.api.IModuleService;

public interface IBwtFaceService extends IModuleService {
    interface FaceCallBack {
        void onSuccess(Bitmap originalbitmap, Bitmap remodelingbitmap);

        void onError(String message);
    }

    void goToCheck(Context context, FaceCallBack faceCallBack);
}
