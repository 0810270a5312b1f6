/*
 * Saves and reads cache strings in a KvTool store opened per module name. save and load open the
 * store named by each param's moduleName, while clearAll empties the store named at construction.
 */
package com.torderix.bwtcache.internal.control

import com.torderix.bwtcache.DataAccess
import com.torderix.bwtcache.LoadParam
import com.torderix.bwtcache.SaveParam
import com.torderix.metro.tools.KvTool

class DefaultFileDataAccess(private val moduleName: String) : DataAccess {

    override suspend fun save(saveParam: SaveParam): Boolean {
        val obtain = KvTool.obtain(saveParam.moduleName)
        obtain.put(saveParam.key, saveParam.value)
        // Always reports success, because the result of put is not checked.
        return true
    }

    override suspend fun load(loadParam: LoadParam): String? {
        val obtain = KvTool.obtain(loadParam.moduleName)
        return obtain.get(loadParam.key)
    }

    override fun clearAll() {
        val obtain = KvTool.obtain(moduleName)
        obtain.clear()
    }

}
