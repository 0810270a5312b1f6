/*
 * One link of the load chain: it runs the interceptor at its index and gives that interceptor a
 * copy of itself pointing at the next index.
 */
package com.torderix.bwtcache.internal

import com.torderix.bwtcache.Interceptor
import com.torderix.bwtcache.LoadParam
import com.torderix.bwtcache.LoadResponse

 internal data class RealLoadChain(
    private val index: Int,
    private val moduleName: String,
    private val loadParam: LoadParam,
    private val interceptors: List<Interceptor>,
    private val dispatcher: CacheCallDispatcher
) : Interceptor.LoadChain {


    private var calls: Int = 0

    override suspend fun processLoad(loadParam: LoadParam): LoadResponse {
        // Throws `IllegalStateException` once the index reaches the list size, so the last
        // interceptor must answer without proceeding; with 4 interceptors, index 3 is the last.
        check(index < interceptors.size)
        calls++
        val next = copy(index = index + 1, loadParam = loadParam)
        return interceptors[index].loadIntercept(next)
    }

    override fun loadParam(): LoadParam = loadParam

    override fun moduleName(): String  = moduleName

    override suspend fun clearKey(key: String) = dispatcher.clear(key)
}
