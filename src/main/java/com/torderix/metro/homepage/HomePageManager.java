/*
 * Holds two static home-page settings: a flag telling whether the new API is in use, and a
 * callback through which another component fetches the user's trip for a given Context. They start
 * as false and null, and any caller can replace them at any time.
 */
package com.torderix.metro.homepage;

import android.content.Context;

public class HomePageManager {

    private static boolean isNewApi = false;
    private static GetUserTripCallback getUserTripCallback;

    public static void setApiNew(boolean isNewApi) {
        HomePageManager.isNewApi = isNewApi;
    }

    public static boolean isNewApi(){
        return HomePageManager.isNewApi;
    }

    public static GetUserTripCallback getGetUserTripCallback() {
        return getUserTripCallback;
    }

    public static void setGetUserTripCallback(GetUserTripCallback getUserTripCallback) {
        HomePageManager.getUserTripCallback = getUserTripCallback;
    }

    public interface GetUserTripCallback{
        void getUserTrip(Context context);
    }

}
