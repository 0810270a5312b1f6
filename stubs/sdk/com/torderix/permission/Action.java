/*
 * Relocated copy of the runtime-permission library AndPermission 2.x, as the app imports it
 * (com.torderix.permission). The library itself is served (com.yanzhenjie.permission:x:2.0.1):
 * this copy only hands on to it. Only the members the app calls.
 */
package com.torderix.permission;

/** Result callback of a request; the served library's Action under the app's name. */
public interface Action<T> extends com.yanzhenjie.permission.Action<T> {
}
