/*
 * Renders codes as JPEG files. createQrCodeFile encodes raw bytes with MultiFormatWriter in a
 * caller-chosen colour. createQRImageWithMsg encodes a string as a black QR code, with an optional
 * centred logo. Both crop the matrix with deleteWhite, expand it into a row-major ARGB pixel array
 * of dark on white, write the bitmap at quality 100 and recycle it. Each reports "true" on success
 * and otherwise returns a message string.
 */
package com.torderix.metro.ridecode.ui.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Build
import android.util.DisplayMetrics
import com.torderix.metro.logger.Logger
import com.zxing.BarcodeFormat
import com.zxing.EncodeHintType
import com.zxing.MultiFormatWriter
import com.zxing.WriterException
import com.zxing.common.BitMatrix
import com.zxing.qrcode.QRCodeWriter
import com.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.FileOutputStream
import java.io.IOException
import java.util.Hashtable

/**
 * Description 二维码帮助类
 */
object QRCHelper {
    /**
     * 生成二维码图片到指定路径
     *
     * @param content    二维码的的内容
     * @param width      生成的宽度，单位像素。
     * @param height     生成的高度，单位像素。
     * @param filePath   生成二维码需要保存的路径
     * @param qrCodeColor 二维码的颜色
     * @return 成功返回 "true"，失败返回错误消息，发生异常时返回空字符串
     */
    fun createQrCodeFile(
        content: ByteArray, width: Int, height: Int, filePath: String,
        qrCodeColor: Int
    ): String {
        // Zero counts as no colour given and becomes black, so fully transparent black, which is
        // also 0, cannot be requested.
        var resultCode = qrCodeColor
        if (resultCode == 0) {
            resultCode = Color.BLACK
        }
        var bFlag = false
        var mBitmap: Bitmap? = null // 二维码图像
        try {
            val mWriter = MultiFormatWriter()
            val logoForbid = mWriter.encode(content, width, height)
            val logoWhiteForbid = deleteWhite(logoForbid)

            val w = logoWhiteForbid.width
            val h = logoWhiteForbid.height
            // The pixel index is y * w + x, so in a matrix 3 wide, point (2, 1) lands at index 5;
            // unset modules become -0x1, opaque white.
            val bkpixels = IntArray(w * h)

            for (y in 0 until h) {
                for (x in 0 until w) {
                    if (logoWhiteForbid[x, y]) {
                        bkpixels[y * w + x] = resultCode
                        continue
                    }
                    bkpixels[y * w + x] = -0x1
                }
            }
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

            mBitmap?.setPixels(bkpixels, 0, w, 0, 0, w, h)
            // Scales the cropped bitmap back to the requested width and height, and the result
            // feeds the log line below.
            val mBitmapNew = resizeImage(mBitmap, width, height)
            Logger.d(
                "QRCodeUtil",
                this.javaClass.name,
                "createQrImageWithbytesNew",
                "resizeImage-->" + mBitmapNew?.getWidth() +
                        " " + mBitmapNew?.getHeight()
            )
            if (null != mBitmap) {
                /**
                 * 1.文件路径
                 * 2.压缩比例 ：质量越高，压缩比例越低，压缩后图片越清晰
                 */
                val compressed = FileOutputStream(filePath).use {
                    mBitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100, it
                    )
                }
                // Success depends on the value compress returns, and use closes the stream whether
                // compress succeeds or throws.
                if (compressed) {
                    bFlag = true
                }
            }
            // The bitmap is recycled before the result is built, and the null check below only
            // looks at the reference.
            if (null != mBitmap && !mBitmap.isRecycled) {
                mBitmap.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including a failure to open filePath, returns an empty string, which
            // is distinct from the two messages below.
            return ""
        }

        if (bFlag) {
            return "true";
        } else {
            return if (mBitmap == null) {
                "bitmap创建失败"
            } else {
                "bitmap 写入文件出错"
            }
        }

    }

    /**
     * Uses separate x and y factors, so a 100x100 bitmap resized to 300x150 is scaled by 3.0 and
     * 1.5 and does not keep its aspect ratio.
     */
    private fun resizeImage(bitmap: Bitmap?, w: Int, h: Int): Bitmap? {
        if (null == bitmap) {
            return null
        }
        val width = bitmap.width
        val height = bitmap.height
        val scaleWidth = w.toFloat() / width.toFloat()
        val scaleHeight = h.toFloat() / height.toFloat()
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * 生成二维码图片
     *
     * @param content  二维码的的内容
     * @param widthPix 生成的宽度，单位像素。
     * @param heightPix 生成的高度，单位像素。
     * @param logoBm 二维码中间logo
     */
    fun createQRImageWithMsg(
        content: String?,
        widthPix: Int,
        heightPix: Int,
        logoBm: Bitmap?,
        filePath: String
    ): String? {
        try {
            // Null or empty content returns the string "false" and never reaches the encoder.
            if (content == null || "" == content) {
                return "false"
            }
            //添加二维码边距和容错
            val hst = Hashtable<EncodeHintType, Any>()
            hst[EncodeHintType.CHARACTER_SET] = "utf-8" //设置字符集
            //纠错等级L/M/Q/H,纠错信息同样存储在二维码中，纠错级别越高，纠错信息占用的空间越多，能够存储的信息越少
            hst[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M //设置纠错级别
            // deleteWhite later crops to the dark modules, so this margin does not remain in the
            // final bitmap.
            hst[EncodeHintType.MARGIN] = 2// 空边距

            val matrix = QRCodeWriter().encode(
                content, BarcodeFormat.QR_CODE, widthPix, heightPix,
                hst
            )
            val matrixW = deleteWhite(matrix)
            // 二维矩阵转为一维像素数组，也就是一直横着排了
            val width = matrixW.width
            val height = matrixW.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (matrixW[x, y]) {
                        // Always draws opaque black (-0x1000000) on white, because this method
                        // takes no colour.
                        pixels[y * width + x] = -0x1000000
                        continue
                    }
                    pixels[y * width + x] = -0x1
                }
            }
            var bFlag = false
            // No resize follows, so the bitmap keeps the cropped matrix size rather than widthPix
            // by heightPix.
            var bitmap: Bitmap? = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap?.setPixels(pixels, 0, width, 0, 0, width, height)

            if (logoBm != null) {
                // 插入图片
                val logoMap = addLogo(bitmap, logoBm)
                // addLogo returns src itself when the logo has zero size, a new bitmap on success,
                // or null on failure. In the last two cases the QR bitmap and the caller's logoBm
                // are both recycled. A null result leads to the creation-failed message.
                if (logoMap != bitmap) {
                    bitmap?.recycle()
                    logoBm.recycle()
                }
                bitmap = logoMap
            }
            if (null != bitmap) {
                /**
                 * 1.文件路径
                 * 2.压缩比例 ：质量越高，
                 * 压缩比例越低，压缩后图片越清晰
                 */
                val compressed = FileOutputStream(filePath).use {
                    bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100, it
                    )
                }
                if (compressed) {
                    bFlag = true
                }
            }
            if (null != bitmap && !bitmap.isRecycled) {
                bitmap.recycle()
            }
            return if (bFlag) {
                "true"
            } else {
                if (bitmap == null) {
                    "bitmap创建失败"
                } else {
                    "bitmap 写入文件出错"
                }
            }
        } catch (e: WriterException) {
            // Encoder and file errors return the exception message, which may be null. Other
            // exception types are not caught here.
            return e.message
        } catch (e1: IOException) {
            return e1.message
        }
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private fun addLogo(src: Bitmap?, logo: Bitmap?): Bitmap? {
        if (src == null) {
            return null
        }
        if (logo == null) {
            return src
        }
        //获取图片的宽高
        val srcWidth = src.width
        val srcHeight = src.height
        val logoWidth = logo.width
        val logoHeight = logo.height
        if (srcWidth == 0 || srcHeight == 0) {
            return null
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src
        }
        //logo大小为二维码整体大小的1/7
        val scaleFactor = srcWidth * 1.0f / 7 / logoWidth
        var bitmap: Bitmap? = null
        val logoBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(logoBitmap)
            canvas.drawBitmap(src, 0f, 0f, null)
            // The logo is drawn centred in unscaled coordinates after scaling about the centre, so
            // it stays centred at its reduced size.
            canvas.scale(scaleFactor, scaleFactor, (srcWidth / 2).toFloat(), (srcHeight / 2).toFloat())
            canvas.drawBitmap(
                logo, ((srcWidth - logoWidth) / 2).toFloat(), ((srcHeight - logoHeight) / 2).toFloat(),
                null
            )
            if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
                canvas.save()
                canvas.restore()
            }
            bitmap = logoBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Null here means that drawing threw an exception, which was printed.
        return bitmap
    }

    /**
     * 清除二维码周围的空白边框
     *
     * @param matrix
     * @return
     */
    private fun deleteWhite(matrix: BitMatrix): BitMatrix {
        // getEnclosingRectangle gives left, top, width and height of the set bits. The loop copies
        // that box to the origin of a new matrix, so the quiet zone is removed.
        val rec = matrix.getEnclosingRectangle()
        val resWidth = rec[2]
        val resHeight = rec[3]

        val resMatrix = BitMatrix(resWidth, resHeight)
        resMatrix.clear()
        for (i in 0 until resWidth) {
            for (j in 0 until resHeight) {
                if (matrix[i + rec[0], j + rec[1]]) {
                    resMatrix[i] = j
                }
            }
        }
        return resMatrix
    }

    /**
     * 将毫米转化成像素
     *
     * @param context 上下文
     * @param mm 毫米数
     * @return 转换后的像素
     */
    private fun convertMmToPx(context: Context?, mm: Int): Int {
        var metrics: DisplayMetrics? = null
        if (context != null) {
            metrics = context.resources?.displayMetrics
        }
        // mm / 10.0 gives centimetres and 0.3937008 gives inches, which are multiplied by xdpi;
        // adding 0.5 before floor rounds the result. For example, 10 mm at 160 xdpi gives 62.99 +
        // 0.5, which floors to 63. A null context uses dpi 0 and returns 0.
        return Math.floor(mm / 10.0 * 0.3937008 * (metrics?.xdpi ?: 0f) + 0.5).toInt()
    }


}
