// Stand-in for the navigation module's NaviUtil (com.torderix.navi), which drives the Baidu
// navigation SDK (bike, walk and drive guidance). That SDK is not served by any registry:
// this plain stand-in starts no guidance, it only logs the request so the callers run.
package com.torderix.navi;

import android.app.Activity;
import android.util.Log;

import java.util.List;

public class NaviUtil {

    private static final String TAG = "NaviUtil";

    public static void toBikeNavi(Activity activity, double startLongitude, double startLatitude,
                                  double endLongitude, double endLatitude, int vehicle) {
        Log.i(TAG, "bike navi (stand-in, no guidance): " + startLongitude + "," + startLatitude
                + " -> " + endLongitude + "," + endLatitude + " vehicle=" + vehicle);
    }

    public static void toWalkNavi(Activity activity, double startLongitude, double startLatitude,
                                  double endLongitude, double endLatitude) {
        Log.i(TAG, "walk navi (stand-in, no guidance): " + startLongitude + "," + startLatitude
                + " -> " + endLongitude + "," + endLatitude);
    }

    public static void toDriveNavi(Activity activity, List<DriveNaviBean> points, int routePlanType) {
        Log.i(TAG, "drive navi (stand-in, no guidance): " + points.size() + " points, routePlan=" + routePlanType);
    }
}
