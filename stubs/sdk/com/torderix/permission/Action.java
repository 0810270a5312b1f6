/*
 * Stand-in for the runtime-permission library that the app imports under com.torderix.permission
 * (AndPermission 2.x API, relocated; the library is not served by any registry reached here).
 * Only the members the app calls. It does the real work: checks with the platform, asks the
 * system through a transparent bridge activity and reports granted/denied.
 */
package com.torderix.permission;

import androidx.annotation.NonNull;

/** Result callback of a request. */
public interface Action<T> {
    void onAction(@NonNull T data);
}
