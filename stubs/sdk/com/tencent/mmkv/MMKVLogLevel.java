// Stand-in for com.tencent.mmkv.MMKVLogLevel (MMKV, whose native library cannot load on this JVM).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
