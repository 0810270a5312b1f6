package com.torderix.faceverification;

import android.content.Context;

import com.torderix.app.service.services.IBwtFaceService;

/**
 * The face-check service (alias ServiceConstants.SERVICE_BWT_FACE_MODULE): takes a photo of the
 * user's face with the camera and hands it to the caller.
 */
public class FaceCheckService implements IBwtFaceService {

    @Override
    public void goToCheck(Context context, FaceCallBack faceCallBack) {
        FaceCheckActivity.start(context, faceCallBack);
    }
}
