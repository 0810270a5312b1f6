// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: only the privacy consent flag
// the app sets before QQ may be used.
package com.tencent.tauth;

public class Tencent {

    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }
}
