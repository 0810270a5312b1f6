/*
 * Encrypts and decrypts cached strings with AES in CBC mode. Both directions build the key and the
 * IV from the UTF-8 bytes of the strings passed in.
 */
package com.torderix.bwtcache.internal

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding，密文为 Base64（无换行）
 */
internal object AESUtil {

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * Errors from Cipher reach the caller, unlike in aesDecrypt; this includes a key that is not
     * 16, 24 or 32 bytes or an IV that is not 16 bytes.
     */
    fun aesEncrypt(content: String, key: String, iv: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(iv.toByteArray(Charsets.UTF_8)))
        return Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * null 或空串得到 null；无法解密的内容也得到 null
     */
    fun aesDecrypt(content: String?, key: String, iv: String): String? {
        if (content.isNullOrEmpty()) {
            return null
        }
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"),
                IvParameterSpec(iv.toByteArray(Charsets.UTF_8)))
            // A wrong key, bad padding and bad Base64 all end in the catch below.
            String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }
}
