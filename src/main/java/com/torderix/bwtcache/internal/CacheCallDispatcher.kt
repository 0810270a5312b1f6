/*
 * Loads and saves cache entries by converting values to and from strings with the client's type
 * converter, then passing a parameter object through an interceptor chain. The client's own
 * interceptors run first, then the cache-validity, encryption and data-access interceptors, with
 * data access innermost. The suspend `load` and `save` simply run the blocks built by `loadAsync`
 * and `saveAsync`. `clear` deletes a key through the full save chain, while `clearALl` goes
 * straight to data access.
 */
package com.torderix.bwtcache.internal

import com.torderix.bwtcache.CacheCall
import com.torderix.bwtcache.CacheClient
import com.torderix.bwtcache.Interceptor
import com.torderix.bwtcache.LoadParam
import com.torderix.bwtcache.LoadResponse
import com.torderix.bwtcache.SaveParam
import com.torderix.bwtcache.SaveResponse
import com.torderix.bwtcache.TypeConverter
import com.torderix.bwtcache.internal.interceptor.CacheValidInterceptor
import com.torderix.bwtcache.internal.interceptor.DataAccessInterceptor
import com.torderix.bwtcache.internal.interceptor.EncryptionControlInterceptor
import com.torderix.metro.mvvm.syncJob
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Type

internal class CacheCallDispatcher(private val client: CacheClient) : CacheCall {

    /**
     * The three built-in interceptors are created once per dispatcher, so every call shares the
     * same instances.
     */
    private val cacheValidInterceptor = CacheValidInterceptor(client.cacheValidateControl())

    private val encryptionControlInterceptor =
        EncryptionControlInterceptor(client.encryptionControl())

    private val dataAccessInterceptor = DataAccessInterceptor(client.dataAccess())


    /**
     * Runs the lazily built block from `loadAsync` through `syncJob`; `save` follows the same
     * path.
     */
    override suspend fun <T> load(key: String, type: Type): T? = loadAsync<T>(key, type).syncJob()

    override suspend fun <T> save(key: String, value: T, type: Type): Boolean =
        saveAsync(key, value, type).syncJob()


    /**
     * Nothing runs until the returned block is invoked; the chain yields the stored `String?`,
     * which the converter then turns into `T`.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> loadAsync(key: String, type: Type): suspend CoroutineScope.() -> T? = {
        val typeConverter: TypeConverter<String?, T> =
            client.typeConverterFactory()?.loadTypeConverter(type) as TypeConverter<String?, T>

        val loadParam =
            LoadParam(
                key = key,
                type = type,
                moduleName = client.moduleName
            )
        val loadResponse = getLoadResponseWithInterceptors(loadParam)
        typeConverter.convert(loadResponse.result)
    }


    /**
     * The value becomes a `String` before the chain sees it, so interceptors only handle strings;
     * the caller gets the response's `isSuccess`.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> saveAsync(
        key: String,
        value: T,
        type: Type
    ): suspend CoroutineScope.() -> Boolean = {
        val typeConverter: TypeConverter<T, String> =
            client.typeConverterFactory()?.readTypeConverter(type) as TypeConverter<T, String>

        val saveParam =
            SaveParam(key = key, value = typeConverter.convert(value), type = type, moduleName = client.moduleName)
        val saveResponse = getReadResponseWithInterceptors(saveParam)
        saveResponse.isSuccess
    }


    /**
     * Skips every interceptor, client ones included, and calls data access directly.
     */
    override fun clearALl() = getClearAllWithInterceptors()

    /**
     * Deletion is a save of `null` with the `Unit` type, so it passes through the `Unit` converter
     * and every interceptor.
     */
    override suspend fun clear(key: String) {
        save(key, null, Unit::class.java)
    }


    /**
     * Order sets nesting: with two client interceptors, validity sits at index 2, encryption at 3
     * and data access at 4. The list is rebuilt on each call, so `client.interceptors()` is read
     * fresh each time.
     */
    private fun getInterceptors(): List<Interceptor> {
        val interceptors: MutableList<Interceptor> = mutableListOf()
        interceptors.addAll(client.interceptors())
        interceptors.add(cacheValidInterceptor)
        interceptors.add(encryptionControlInterceptor)
        interceptors.add(dataAccessInterceptor)
        return interceptors
    }

    private suspend fun getLoadResponseWithInterceptors(loadParam: LoadParam): LoadResponse {
        val interceptors = getInterceptors()
        // Starts at index 0; `processLoad` hands the first interceptor a copy of the chain
        // pointing at index 1.
        val chain = RealLoadChain(
            0,
            client.moduleName,
            loadParam,
            interceptors, this
        )
        return chain.processLoad(loadParam)
    }


    private suspend fun getReadResponseWithInterceptors(saveParam: SaveParam): SaveResponse {
        val interceptors = getInterceptors()
        // Same start as the load chain, but interceptors receive `saveIntercept` calls.
        val chain = RealSaveChain(
             0,
            client.moduleName,
            saveParam,
            interceptors, this
        )
        return chain.processSave(saveParam)

    }

    private fun getClearAllWithInterceptors() {
        dataAccessInterceptor.clearALL()
    }

}
