// Stand-in for the face-verification SDK module com.torderix.metro.facesdk (a separate library of the app
// that is not in this tree and no registry serves). Replaces FaceApi: the face service is a device-side SDK
// that does not exist here, so every query fails and callers fall back to "not verified".
package com.torderix.metro.facesdk.api;

import com.torderix.metro.facesdk.api.entity.FaceQueryInfo;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

public final class FaceApi {
    private FaceApi() {
    }

    /** The face-verification status of the user for cardId. */
    public static Observable<BaseResponse<FaceQueryInfo>> faceQuery(String cardId) {
        return Observable.error(new UnsupportedOperationException("face SDK not available for card " + cardId));
    }
}
