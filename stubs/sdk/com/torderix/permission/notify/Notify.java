/*
 * Stand-in for the runtime-permission library that the app imports under com.torderix.permission
 * (AndPermission 2.x API, relocated; the library is not served by any registry reached here).
 * Only the members the app calls. It does the real work: checks with the platform, asks the
 * system through a transparent bridge activity and reports granted/denied.
 */
package com.torderix.permission.notify;

import android.content.Context;

/** The app's notification switch. */
public class Notify {
    private final Context mContext;

    public Notify(Context context) {
        mContext = context;
    }

    public NotifyRequest permission() {
        return new NotifyRequest(mContext);
    }
}
