/*
 * Encrypts values on save and decrypts loaded results with AES through AESUtil, using one key and
 * IV held as fields so both directions use the same pair.
 */
package com.torderix.bwtcache.internal.control

import com.torderix.bwtcache.EncryptionControl
import com.torderix.bwtcache.LoadResponse
import com.torderix.bwtcache.SaveParam
import com.torderix.bwtcache.internal.AESUtil

class DefaultEncryptionControl : EncryptionControl {


    private val entryKey = "YOUR_AES_KEY_16B"
    private val ivParameter = "12abcdefgabcdefg"

    override fun encryption(param: SaveParam): String {
        // A null value is stored as an empty string instead of being encrypted.
        return param.value?.let { AESUtil.aesEncrypt(it, entryKey, ivParameter) } ?: ""
    }

    override fun decrypt(param: LoadResponse): String? {
        return AESUtil.aesDecrypt(param.result, entryKey, ivParameter)
    }

}
