// Stand-in for the face-verification SDK module com.torderix.metro.facesdk (a separate library of the app
// that is not in this tree and no registry serves). Replaces FaceQueryInfo: the face status of a user.
package com.torderix.metro.facesdk.api.entity;

public class FaceQueryInfo {
    /** "0" not opened, "1" verified, "2" disabled. */
    public String biz_status;
}
