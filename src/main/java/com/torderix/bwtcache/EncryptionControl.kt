package com.torderix.bwtcache

/**
 * 描述：负责加密解密
 *
 */
interface EncryptionControl {
    /**
     * 根据用户自定义的加密
     * @param param 数据
     * @return 返回加密的String
     */
    fun encryption(param: SaveParam): String

    /**
     * 根据用户自定义的解密
     * @param param 数据
     * @return 返回解密的String
     */
    fun decrypt(param: LoadResponse): String?
}
