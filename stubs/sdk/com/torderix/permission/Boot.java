/*
 * Stand-in for the runtime-permission library that the app imports under com.torderix.permission
 * (AndPermission 2.x API, relocated; the library is not served by any registry reached here).
 * Only the members the app calls. It does the real work: checks with the platform, asks the
 * system through a transparent bridge activity and reports granted/denied.
 */
package com.torderix.permission;

import android.content.Context;

import com.torderix.permission.notify.Notify;
import com.torderix.permission.runtime.Runtime;

/** What {@link AndPermission#with(Context)} offers: runtime permissions and the notification switch. */
public class Boot {
    private final Context mContext;

    Boot(Context context) {
        mContext = context;
    }

    public Runtime runtime() {
        return new Runtime(mContext);
    }

    public Notify notification() {
        return new Notify(mContext);
    }
}
