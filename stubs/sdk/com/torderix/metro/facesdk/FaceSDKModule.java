// Stand-in for the face-verification SDK module com.torderix.metro.facesdk (a separate library of the app
// that is not in this tree and no registry serves). Replaces FaceSDKModule: only the card id the ride code
// asks about.
package com.torderix.metro.facesdk;

public final class FaceSDKModule {
    /** The card whose face-verification status the ride code shows. */
    public static final String CARD_ID = "01";

    private FaceSDKModule() {
    }
}
