/*
 * Stand-in for the runtime-permission library that the app imports under com.torderix.permission
 * (AndPermission 2.x API, relocated; the library is not served by any registry reached here).
 * Only the members the app calls. It does the real work: checks with the platform, asks the
 * system through a transparent bridge activity and reports granted/denied.
 */
package com.torderix.permission;

/** Handed to a {@link Rationale}: go on with the request, or give it up (reported as the current state). */
public interface RequestExecutor {
    void execute();

    void cancel();
}
