/*
 * Ends the chain by passing params straight to a DataAccess. It never calls processLoad or
 * processSave, so no later chain step runs from here.
 */
package com.torderix.bwtcache.internal.interceptor

import com.torderix.bwtcache.DataAccess
import com.torderix.bwtcache.Interceptor
import com.torderix.bwtcache.Interceptor.LoadChain
import com.torderix.bwtcache.Interceptor.SaveChain
import com.torderix.bwtcache.LoadResponse
import com.torderix.bwtcache.SaveResponse

class DataAccessInterceptor(private val dataAccess: DataAccess) : Interceptor {

    override suspend fun loadIntercept(chain: LoadChain): LoadResponse {
        val param = chain.loadParam()
        // Whatever DataAccess returns, null included, becomes the raw result that the interceptors
        // above this one unwrap.
        return LoadResponse(dataAccess.load(param))
    }

    override suspend fun saveIntercept(chain: SaveChain): SaveResponse {
        val param = chain.saveParam()
        return SaveResponse(dataAccess.save(param))
    }

    /**
     * Clears stored data through DataAccess.clearAll, outside any load or save chain.
     */
    fun clearALL() {
        dataAccess.clearAll()
    }
}
