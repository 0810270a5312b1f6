/*
 * One link of the save chain: it runs the interceptor at its index and gives that interceptor a
 * copy pointing at the next index, carrying the given param.
 */
package com.torderix.bwtcache.internal

import com.torderix.bwtcache.Interceptor
import com.torderix.bwtcache.SaveParam
import com.torderix.bwtcache.SaveResponse

internal data class RealSaveChain(
    private val index: Int,
    private val moduleName: String,
    private val saveParam: SaveParam,
    private val interceptors: List<Interceptor>,
    private val dispatcher: CacheCallDispatcher
) : Interceptor.SaveChain {

    private var calls: Int = 0

    override suspend fun processSave(saveParam: SaveParam): SaveResponse {

        check(index < interceptors.size)
        calls++
        val next = copy(index = index + 1, saveParam = saveParam)
        return interceptors[index].saveIntercept(next)
    }

    override fun saveParam(): SaveParam = saveParam

    override fun moduleName(): String  = moduleName

    /**
     * Restarts from the dispatcher, so the key's null save passes through every interceptor again
     * from index 0.
     */
    override suspend fun clearKey(key: String) = dispatcher.clear(key)
}
