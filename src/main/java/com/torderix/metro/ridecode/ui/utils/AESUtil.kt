/*
 * Encrypts and decrypts with AES in two independent schemes. The encrypt/decrypt family builds a
 * 16-byte key from the password and uses AES/ECB/PKCS5Padding. Hex and NO_WRAP Base64 wrappers sit
 * around that family, and it returns null when it catches an exception. aesEncrypt and aesDecrypt
 * use CipherMode with the key and IV bytes taken as given, and DEFAULT Base64 text. On failure
 * aesEncrypt returns an empty string, while aesDecrypt lets exceptions reach the caller.
 */
package com.torderix.metro.ridecode.ui.utils

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtil {

    /**
     * Used only by aesEncrypt and aesDecrypt; because it contains "CBC", both of them always take
     * the branch that passes the IV.
     */
    private const val CipherMode = "AES/CBC/PKCS7Padding";

    /**
     * The key is the first 16 UTF-8 bytes of password, with any shortfall left zero: "abc" gives
     * 61 62 63 plus 13 zero bytes, and a 20-byte password loses its last 4 bytes. Only the five
     * listed exceptions are caught, and each becomes null.
     */
    fun encrypt(content: String, password: String): ByteArray? {
        try {
            var secretKey: SecretKeySpec? = null
            var key = ByteArray(16)  //AES密钥长度为128bit、192bit、256bit，默认为128bit
            for (i in 0..15) {
                if (i >= password.toByteArray().size) {
                    break
                }
                key[i] = password.toByteArray()[i]
            }
            secretKey = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")

            val byteContent = content.toByteArray(StandardCharsets.UTF_8)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            return cipher.doFinal(byteContent)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same key and cipher as the String overload, but for raw bytes; any Exception is logged and
     * gives null.
     */
    fun encrypt(content: ByteArray?, password: String): ByteArray? {
        try {
            var secretKey: SecretKeySpec? = null
            var key = ByteArray(16)  //AES密钥长度为128bit、192bit、256bit，默认为128bit
            for (i in 0..15) {
                if (i >= password.toByteArray().size) {
                    break
                }
                key[i] = password.toByteArray()[i]
            }
            secretKey = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            var outToArray = cipher.doFinal(content)
            return outToArray
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Ciphertext length is a multiple of 16 bytes, so the hex text is a multiple of 32 uppercase
     * characters.
     */
    fun encryptToHex(content: String, password: String): String {
        return parseByte2HexStr(encrypt(content, password))
    }

    /**
     * Uses the same derived key as encrypt. A wrong password usually fails with
     * BadPaddingException, and input that is not a multiple of 16 bytes raises
     * IllegalBlockSizeException; both give null.
     */
    fun decrypt(content: ByteArray?, password: String): String? {
        try {
            var secretKey: SecretKeySpec? = null
            var key = ByteArray(16)  //AES密钥长度为128bit、192bit、256bit，默认为128bit
            for (i in 0..15) {
                if (i >= password.toByteArray().size) {
                    break
                }
                key[i] = password.toByteArray()[i]
            }
            secretKey = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")

            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            val result = cipher.doFinal(content)
            return String(result, Charsets.UTF_8)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        }
        return null
    }

    fun decryptFromHex(hexContent: String, password: String): String? {
        return decrypt(parseHexStr2Byte(hexContent), password)
    }

    /**
     * Reads two characters per byte, high nibble first: "0AFF" gives 0x0A and 0xFF, stored as -1.
     * An odd last character is ignored, a non-hex character throws NumberFormatException, and an
     * empty string returns null.
     */
    fun parseHexStr2Byte(hexStr: String): ByteArray? {
        if (hexStr.isNotEmpty() == true) {
            var result = ByteArray(hexStr.length / 2)
            for (i in 0 until hexStr.length / 2) {
                var high = hexStr.substring(i * 2, i * 2 + 1).toInt(16)
                var low = hexStr.substring(i * 2 + 1, i * 2 + 2).toInt(16)
                result[i] = (high * 16 + low).toByte()
            }
            return result
        }
        return null
    }


    /**
     * A null buffer throws NullPointerException at the !! operator.
     */
    fun parseByte2HexStr(buf: ByteArray?): String {
        val sb = StringBuffer()
        for (i in buf!!.indices) {
            // Masking with 0xFF keeps a negative byte to two digits: -1 becomes "ff", then "FF",
            // and 10 becomes "a", which is padded to "0A".
            var hex = Integer.toHexString(buf[i].toInt() and 0xFF)
            if (hex.length == 1) {
                hex = '0' + hex
            }
            sb.append(hex.uppercase(Locale.getDefault()))
        }
        return sb.toString()
    }

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes. Otherwise init throws, the exception
     * is logged, and an empty string is returned.
     */
    fun aesEncrypt(sSrc: String, sKey: String, ivParameter: String): String {
        try {
            val cipher = Cipher.getInstance(CipherMode)

            val raw = sKey.toByteArray(charset = StandardCharsets.UTF_8)
            val skeySpec = SecretKeySpec(raw, "AES")

            val iv = IvParameterSpec(ivParameter.toByteArray(charset = StandardCharsets.UTF_8))

            if (CipherMode.contains("CBC")) {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv)
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
            }

            val encryptedBytes = cipher.doFinal(sSrc.toByteArray(StandardCharsets.UTF_8))
            // DEFAULT inserts line breaks and a trailing newline, unlike the NO_WRAP text of
            // encryptToString.
            val encoder = Base64.encode(encryptedBytes, Base64.DEFAULT)

            return String(encoder, Charsets.UTF_8)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ""
    }

    /**
     * Same key and IV rules as aesEncrypt, but nothing is caught: bad lengths, malformed Base64
     * and padding errors all reach the caller.
     */
    @Throws(Exception::class)
    fun aesDecrypt(sSrc: String?, sKey: String, ivParameter: String): String {
        val cipher = Cipher.getInstance(CipherMode);

        val raw = sKey.toByteArray(StandardCharsets.UTF_8);
        val skeySpec = SecretKeySpec(raw, "AES");

        val iv = IvParameterSpec(ivParameter.toByteArray(StandardCharsets.UTF_8))

        if (CipherMode.contains("CBC")) {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        }

        val original = cipher.doFinal(Base64.decode(sSrc, Base64.DEFAULT));

        return String(original, StandardCharsets.UTF_8);
    }

    fun encryptToString(content: String?, password: String): String? {
        // Null content returns null without running the cipher.
        return if (content != null) Base64.encodeToString(encrypt(content, password), Base64.NO_WRAP) else null
    }

    fun decryptToString(content: String?, password: String): String? {
        return if (content != null) decrypt(Base64.decode(content, Base64.NO_WRAP), password) else null
    }


}
