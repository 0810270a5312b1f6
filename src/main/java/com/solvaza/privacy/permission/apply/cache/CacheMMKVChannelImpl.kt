/*
 * Implements ICacheChannel by forwarding every call, unchanged, to one KvTool instance.
 */
package com.solvaza.privacy.permission.apply.cache

import com.torderix.metro.tools.KvTool

/**
 * MMKV的sdk集成类
 */
class CacheMMKVChannelImpl : ICacheChannel {

    /**
     * Every instance obtains its tool with the same ICacheChannel.fileName.
     */
    private val kvTool: KvTool = KvTool.obtain(ICacheChannel.fileName)


    override fun put(key: String, value: String): Boolean {
        return kvTool.put(key, value)
    }

    override fun get(key: String): String {
        return kvTool.get(key)
    }

    override fun remove(key: String) {
        kvTool.remove(key)
    }

    override fun clear() {
        kvTool.clear()
    }
}
