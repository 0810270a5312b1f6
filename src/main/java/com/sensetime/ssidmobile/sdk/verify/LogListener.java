package com.sensetime.ssidmobile.sdk.verify;

/**
 * Marker handed to {@link Launcher#setLogsCallback}: while one is set, the native library's log
 * lines are printed to logcat (see {@link Launcher.CallLogger}).
 */
public interface LogListener {
}
