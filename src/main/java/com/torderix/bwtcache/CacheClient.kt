/*
 * Builds and fronts a per-module cache. The nested Builder collects encryption, storage, expiry
 * checking, interceptors, the type converter and a maximum age. When storage or expiry checking is
 * unset, build supplies a file-based DataAccess for the module name and a
 * DefaultCacheValidateControl from the maximum age. The client's init copies that configuration,
 * then creates a CacheCallDispatcher with itself, and every CacheCall operation is forwarded to
 * that dispatcher. newBuilder copies a client's settings back into a Builder, so a variant can be
 * built without touching the original.
 */
package com.torderix.bwtcache

import com.torderix.bwtcache.internal.CacheCallDispatcher
import com.torderix.bwtcache.internal.control.DefaultCacheValidateControl
import com.torderix.bwtcache.internal.control.DefaultEncryptionControl
import com.torderix.bwtcache.internal.control.DefaultFileDataAccess
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope

/**
 * 描述：缓存类
 *
 */
class CacheClient(builder: Builder, val moduleName: String) : CacheCall {
    /**
     * Null is allowed: the builder starts with DefaultEncryptionControl, but
     * encryptionControl(null) replaces it.
     */
    private var encryptionControl: EncryptionControl?

    private var dataAccess: DataAccess

    private var cacheValidateControl: CacheValidateControl?

    private var interceptors: MutableList<Interceptor>

    private var typeConverterFactory: TypeConverterFactory?

    private val observers: MutableMap<String, Observer> = mutableMapOf()

    /**
     * Copied from the builder. build has already passed it to the default expiry check, so a later
     * setMaxCacheSeconds does not change that existing check.
     */
    private var maxCacheSeconds: Long

    fun encryptionControl(): EncryptionControl? {
        return encryptionControl
    }

    internal fun setEncryptionControl(encryptionControl: EncryptionControl?) {
        this.encryptionControl = encryptionControl
    }

    fun dataAccess(): DataAccess {
        return dataAccess
    }

    internal fun setDataAccess(dataAccess: DataAccess) {
        this.dataAccess = dataAccess
    }

    fun cacheValidateControl(): CacheValidateControl? {
        return cacheValidateControl
    }

    internal fun setCacheValidateControl(cacheValidateControl: CacheValidateControl?) {
        this.cacheValidateControl = cacheValidateControl
    }

    fun interceptors(): MutableList<Interceptor> {
        return interceptors
    }

    internal fun setInterceptors(interceptors: MutableList<Interceptor>) {
        this.interceptors = interceptors
    }

    fun typeConverterFactory(): TypeConverterFactory? {
        return typeConverterFactory
    }

    internal fun setTypeConverterFactory(typeConverterFactory: TypeConverterFactory?) {
        this.typeConverterFactory = typeConverterFactory
    }

    fun maxCacheSeconds(): Long {
        return maxCacheSeconds
    }

    internal fun setMaxCacheSeconds(maxCacheSeconds: Long) {
        this.maxCacheSeconds = maxCacheSeconds
    }

    fun newBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Appends to the same list object the building Builder holds, because init takes
     * builder.interceptors without copying it.
     */
    fun addInterceptor(interceptor: Interceptor): CacheClient {
        interceptors.add(interceptor)
        return this
    }

    /**
     * 加载拦截的调用链
     */
    private val dispatcher: CacheCallDispatcher

    class Builder() {

        internal var encryptionControl: EncryptionControl? = DefaultEncryptionControl()

        internal var dataAccess: DataAccess? = null

        internal var cacheValidateControl: CacheValidateControl? = null

        internal var interceptors: MutableList<Interceptor> = mutableListOf()

        /**
         * 12 * 60 * 60 = 43200 seconds, or twelve hours. It is read only when build has to create
         * the default validate control, and it is copied to the client.
         */
        internal var maxCacheSeconds: Long = 12 * 60 * 60L

        internal var typeConverterFactory: TypeConverterFactory? = GsonConverter()

        /**
         * 加密
         * @param encryptionControl
         * @return
         */
        fun encryptionControl(encryptionControl: EncryptionControl?): Builder {
            this.encryptionControl = encryptionControl
            return this
        }

        /**
         * 存取
         * @param dataAccess
         * @return
         */
        fun dataAccess(dataAccess: DataAccess): Builder {
            this.dataAccess = dataAccess
            return this
        }

        /**
         * 判断时间
         * @param cacheValidateControl
         * @return
         */
        fun cacheValidateControl(cacheValidateControl: CacheValidateControl?): Builder {
            this.cacheValidateControl = cacheValidateControl
            return this
        }

        fun interceptors(): MutableList<Interceptor> {
            return interceptors
        }

        /**
         * 加拦截器
         * @param interceptor
         * @return
         */
        fun addInterceptor(interceptor: Interceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        fun typeConverterFactory(typeConverterFactory: TypeConverterFactory): Builder {
            this.typeConverterFactory = typeConverterFactory
            return this
        }

        fun maxCacheSeconds(maxCacheSeconds: Long): Builder {
            this.maxCacheSeconds = maxCacheSeconds
            return this
        }

        /**
         * Encryption, data access, validation, interceptors, max cache seconds and converter are
         * copied from the client.
         */
        constructor(client: CacheClient) : this() {
            encryptionControl = client.encryptionControl()
            dataAccess = client.dataAccess()
            cacheValidateControl = client.cacheValidateControl()
            // Copied into a new list, so interceptors added to this builder do not reach the
            // source client. A builder and the client it builds do share one list.
            interceptors = client.interceptors().toMutableList()
            maxCacheSeconds = client.maxCacheSeconds()
            typeConverterFactory = client.typeConverterFactory()
        }

        /**
         * 构建cacheCall
         * 如果没有设置dataAccess cacheValidateControl则使用默认的
         * @param moduleName 模块的名字用于缓存文件
         * @return
         */
        fun build(moduleName: String): CacheClient {
            // Keeps the caller's DataAccess so that the default created below serves only this
            // client. Restoring it at the end lets a later build with another module name make its
            // own file-based store. The default CacheValidateControl is not reset, so it stays on
            // the builder for later builds.
            val configuredDataAccess = dataAccess
            if (dataAccess == null) {
                dataAccess = DefaultFileDataAccess(moduleName)
            }
            if (cacheValidateControl == null) {
                cacheValidateControl = DefaultCacheValidateControl(maxCacheSeconds)
            }
            val client = CacheClient(this, moduleName)
            dataAccess = configuredDataAccess
            return client
        }
    }

    /**
     * 通过Key和类型获取本地的type对应的缓存
     * @param key  Key
     * @param type type
     * @return
     */
    override suspend fun <T> load(key: String, type: Type): T? {
        return dispatcher.load(key, type)
    }

    /**
     * load with the value's class, so callers get the result type from the class they pass
     */
    suspend fun <T> load(key: String, clazz: Class<T>): T? {
        // Casting the Class to Type selects the Type overload, so this is the same dispatcher load
        // with T fixed by the class passed.
        return load<T>(key, clazz as Type)
    }

    /**
     * 存储
     * @param key Key
     * @param value value
     * @param type type
     * @param <T>  type
     * @return
     */
    override suspend fun <T> save(key: String, value: T, type: Type): Boolean {
        return dispatcher.save(key, value, type)
    }

    /**
     * 异步load方法
     * @param key Key
     * @param type type
     * @param <T> type
     * @return
     */
    override fun <T> loadAsync(key: String, type: Type): suspend CoroutineScope.() -> T? {
        // Returns the dispatcher's suspend block for the caller to run inside its own
        // CoroutineScope.
        return dispatcher.loadAsync(key, type)
    }

    /**
     * 异步save方法
     * @param key  Key
     * @param value value
     * @param type type
     * @param <T>  type
     * @return
     */
    override fun <T> saveAsync(
        key: String,
        value: T,
        type: Type
    ): suspend CoroutineScope.() -> Boolean {
        return dispatcher.saveAsync(key, value, type)
    }

    /**
     * 清除key对应的缓存
     * @param key Key
     */
    override suspend fun clear(key: String) {
        dispatcher.clear(key)
    }

    /**
     * 清除所有的缓存
     */
    override fun clearALl() {
        dispatcher.clearALl()
    }

    init {
        encryptionControl = builder.encryptionControl
        // build always sets dataAccess before calling this constructor; a Builder passed here
        // directly without one throws NullPointerException.
        dataAccess = builder.dataAccess!!
        cacheValidateControl = builder.cacheValidateControl
        interceptors = builder.interceptors
        typeConverterFactory = builder.typeConverterFactory
        maxCacheSeconds = builder.maxCacheSeconds
        // Created last, after every field above is assigned, because the dispatcher is given this
        // client.
        dispatcher = CacheCallDispatcher(this)
    }
}
