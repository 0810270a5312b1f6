// Stand-in for com.tencent.mmkv.MMKVRecoverStrategic (MMKV, whose native library cannot load on
// this JVM).
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
