/*
 * Adds an expiry stamp to values on save and checks it on load. On save it gets a time from
 * CacheValidateControl, wraps that time and the value in a CacheValidateEntity as JSON, and passes
 * the wrapped value down the chain. On load the chain reads first, then the entity is parsed and
 * its body returned, or null once it has expired. With a null control, both directions pass
 * through unchanged.
 */
package com.torderix.bwtcache.internal.interceptor

import com.torderix.bwtcache.CacheValidateControl
import com.torderix.bwtcache.Interceptor
import com.torderix.bwtcache.Interceptor.LoadChain
import com.torderix.bwtcache.Interceptor.SaveChain
import com.torderix.bwtcache.LoadResponse
import com.torderix.bwtcache.SaveResponse
import com.torderix.bwtcache.entity.CacheValidateEntity
import com.torderix.bwtcache.internal.JsonUtils
import com.google.gson.JsonSyntaxException

class CacheValidInterceptor(private val cacheValidateControl: CacheValidateControl?) : Interceptor {

    override suspend fun loadIntercept(chain: LoadChain): LoadResponse {
        val param = chain.loadParam()
        var loadResponse = chain.processLoad(param)
        cacheValidateControl?.run {
            val result = loadResponse.result
            if (result != null) {
                try {
                    // If the result parses to null, a null response is returned at once.
                    val validateEntity = with(JsonUtils) { result.toObject<CacheValidateEntity?>(CacheValidateEntity::class.java) }
                        ?: return LoadResponse(null)

                    // An expired entry reads as a miss with a null result, not as an error.
                    loadResponse = if (isExpired(validateEntity.validateTime, param)) {
                        LoadResponse(null)
                    } else {
                        LoadResponse(validateEntity.body)
                    }
                } catch (e: JsonSyntaxException) {
                    //异常后，直接返回原来的数据
                } catch (e: ClassCastException) {
                    //异常后，直接返回原来的数据
                }

            }
        }
        return loadResponse
    }

    override suspend fun saveIntercept(chain: SaveChain): SaveResponse {
        val param = chain.saveParam()
        cacheValidateControl ?: kotlin.run {
            return chain.processSave(param)
        }
        val validateTime = cacheValidateControl.provideCacheTime(param)
        // The wrapped JSON goes into a copy of the param, so the caller's param keeps its original
        // value.
        return chain.processSave(param.copy(value = with(JsonUtils) { CacheValidateEntity(validateTime, param.value).toJSONString() }))
    }


}
