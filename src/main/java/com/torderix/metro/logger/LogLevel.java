/*
 * Enumerates five log severities, each pairing a short label with the matching android.util.Log
 * priority value.
 */
package com.torderix.metro.logger;

/**
 * 日志等级
 */
public enum LogLevel {

    /**
     * VERBOSE and DEBUG share the label "log", so only getLevel tells them apart.
     */
    VERBOSE("log", android.util.Log.VERBOSE),
    DEBUG("log", android.util.Log.DEBUG),
    INFO("info", android.util.Log.INFO),
    WARN("warning", android.util.Log.WARN),
    ERROR("error", android.util.Log.ERROR);
    private String mLevelInfo;
    private int mLevel;

    LogLevel(String levelInfo, int level) {
        this.mLevelInfo = levelInfo;
        this.mLevel = level;
    }

    public String getLevelInfo() {
        return mLevelInfo;
    }

    public int getLevel() {
        return mLevel;
    }

}
