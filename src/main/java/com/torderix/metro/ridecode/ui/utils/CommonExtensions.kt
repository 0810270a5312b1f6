/*
 * Converts Base64 text to bitmaps and image files to Base64 text. It also empties and recreates a
 * photo cache folder under the app cache directory.
 */
package com.torderix.metro.ridecode.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Base64OutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException


fun String?.convert2Bitmap(): Bitmap? {
  // A null receiver returns null before any decoding; bytes that BitmapFactory cannot decode also
  // give null.
  val decode = Base64.decode(this ?: return null, Base64.NO_WRAP)
  return BitmapFactory.decodeByteArray(decode, 0, decode.size)
}

/**
 * base64
 * */

@Throws(IOException::class)
fun File?.convertImageFileToBase64(): String {
  // The Base64 stream is closed before toString so its final block is written; a null file yields
  // an empty string.
  return ByteArrayOutputStream().use { outputStream ->
    Base64OutputStream(outputStream, Base64.NO_WRAP).use { base64FilterStream ->
      this?.inputStream()?.use { inputStream -> inputStream.copyTo(base64FilterStream) }
    }
    outputStream.toString()
  }
}

/**
 * 获取照片缓存目录
 * */
fun getPhotoCacheDir(context: Context): String {
  val photoCacheDir = context.cacheDir.absolutePath + File.separator + "photo_cache"
  val file = File(photoCacheDir)
  // 每次调用都清空文件夹
  file.deleteRecursively()
  if (!file.exists()) file.mkdir()
  return photoCacheDir
}

/**
 * 清空照片缓存目录
 * */
fun clearPhotoCacheDir(context: Context) {
  // getPhotoCacheDir has already emptied and recreated the folder; this second delete removes the
  // folder itself.
  val dir = getPhotoCacheDir(context)
  File(dir).deleteRecursively()
}
