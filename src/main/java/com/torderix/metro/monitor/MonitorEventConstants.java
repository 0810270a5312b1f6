/*
 * Shared terms for monitor captures: Level orders severities from FATAL down to DEBUG, and Type
 * holds tags for login, authorisation and ride-code errors.
 */
package com.torderix.metro.monitor;

/**
 * 异常
 */

public class MonitorEventConstants {
    public enum Level {
        FATAL,
        ERROR,
        WARNING,
        INFO,
        DEBUG
    }


    /**
     * Each value equals its constant's name, so a tag reads the same in code and in captured
     * events.
     */
    public static class Type {
        public static final String TYPE_LOGIN_ERROR_FINGERPRINT="TYPE_LOGIN_ERROR_FINGERPRINT";
        public static final String TYPE_LOGIN_ERROR_WECHAT="TYPE_LOGIN_ERROR_WECHAT";
        public static final String TYPE_LOGIN_ERROR_ALIPAY="TYPE_LOGIN_ERROR_ALIPAY";
        public static final String TYPE_AUTH_ERROR_ALIPAY="TYPE_AUTH_ERROR_ALIPAY";

        public static final String TYPE_RIDE_CODE_ERROR_UNKNOWN="TYPE_RIDE_CODE_ERROR_UNKNOWN";
        public static final String TYPE_RIDE_CODE_ERROR_UNREGISTERED="TYPE_RIDE_CODE_ERROR_UNREGISTERED";
    }

}
