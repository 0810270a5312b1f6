/*
 * Keeps a static use count around native license loading. The first loadLicense call registers a
 * CallLogger through hzout, and every call runs abeechoi and raises the count. release runs tqhce
 * once the count falls back to zero. setLogsCallback stores the listener that CallLogger checks
 * before writing native log lines to logcat, and the device getters forward to STDeviceUtil.
 */
package com.sensetime.ssidmobile.sdk.verify;

import android.content.Context;
import android.util.Log;

public final class Launcher {

    public static LogListener sLogListener;

    public static int count = 0;

    public static String loadLicense(Context context, String licensePath) throws STException {
        // Logger registration happens only while the count is zero, and a link or STException
        // failure there is printed while loading still goes on.
        if (count == 0) {
            try {
                hzout(new CallLogger());
            } catch (UnsatisfiedLinkError | STException e) {
                e.printStackTrace();
            }
        }
        // The count is raised before abeechoi runs, so a call in which abeechoi throws is counted
        // too.
        count++;
        return abeechoi(context, licensePath);
    }

    public static void release() {
        // Clamping keeps extra calls from leaving the count negative: with count 1 the call drops
        // it to 0 and runs tqhce, and a second call drops it to -1, runs tqhce again and resets it
        // to 0.
        if(--count <= 0) {
            tqhce();
            count = 0;
        }
    }

    public native static void tqhce();

    public static native String abeechoi(Context context, String licensePath) throws STException;

    public static void setLogsCallback(boolean enabled, LogListener logListener) {
        sLogListener = logListener;
        pfdct(enabled);
    }

    public native static void hzout(CallLogger logger) throws STException;

    public native static void pfdct(boolean enabled);

    public static class CallLogger {
        /**
         * 接收到本地打印的日志
         *
         * @param level
         *       日志级别
         * @param msg
         *       日志内容
         */
        @SuppressWarnings("unused")
        public void call(int level, String msg) {
            // The listener only acts as a switch here and is never invoked; msg goes to logcat at
            // the given level under the tag VerifyDetector.
            if (sLogListener != null) {
                Log.println(level, "VerifyDetector", msg);
            }
        }
    }

    public static String getHardwareInfo() {
        return STDeviceUtil.getHardwareInfo();
    }

    public static String getAndroidId(Context context) {
        return STDeviceUtil.getAndroidId(context);
    }

    public static String getMacAddressForced(Context context) {
        return STDeviceUtil.getMacAddressForced(context);
    }

    public static String getMacAddress(Context context) {
        return STDeviceUtil.getMacAddress(context);
    }

    public static String getIMEI(Context context) {
        return STDeviceUtil.getIMEI(context);
    }

    public static String getMachineSerialNumber() {
        return STDeviceUtil.getMachineSerialNumber();
    }
}
