package com.torderix.bwtcache

/**
 * 描述：拦截器，调用关系
 *
 */
interface Interceptor {
    /**
     * This is the base for both chains and gives an interceptor the module name plus a way to drop
     * a key.
     */
    interface Chain {
        /**
         * 得到moduleName
         * @return moduleName
         */
        fun moduleName(): String

        /**
         * 清除key
         * @param key
         */
        suspend fun clearKey(key: String)
    }

    /**
     * Both loadIntercept and processLoad return a response; a missing value is a response whose
     * result is null.
     */
    interface LoadChain : Chain {
        /**
         * 获得拦截器中传入的参数
         * @return
         */
        fun loadParam(): LoadParam

        /**
         * 执行load
         * @param param
         * @return
         */
        suspend fun processLoad(param: LoadParam): LoadResponse
    }

    /**
     * processSave and saveIntercept always return a response.
     */
    interface SaveChain : Chain {
        /**
         * save请求参数
         * @return
         */
        fun saveParam(): SaveParam

        /**
         * 执行save
         * @param param
         * @return
         */
        suspend fun processSave(param: SaveParam): SaveResponse
    }

    /**
     * 拦截存储
     * @param chain
     * @return
     */
    suspend fun saveIntercept(chain: SaveChain): SaveResponse

    /**
     * 拦截load
     * @param chain
     * @return
     */
    suspend fun loadIntercept(chain: LoadChain): LoadResponse
}
