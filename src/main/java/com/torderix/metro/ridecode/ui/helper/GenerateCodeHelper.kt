/*
 * Turns server QR code data into a QrCodeInfo with a rendered bitmap and an entry/exit notice.
 * buildQrCodeInfo copies the fields. createQrCodeFile then deletes the previous image, writes a
 * new timestamped file under the app files directory and decodes it back into a bitmap.
 * mQrCodeFilePath is the shared state: it names the current image, so the next build can delete it
 * and the startup cleanup can spare it.
 */
package com.torderix.metro.ridecode.ui.helper

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.ridecode.core._data.QrCodeInfo
import com.torderix.metro.ridecode.core._data.entity.result.QrCodeData
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.ResourceHelper
import com.torderix.metro.ridecode.ui.R
import com.hjy.encryption.HexUtil
import java.io.File
import java.io.FilenameFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object GenerateCodeHelper {

    /**
     * Volatile so that the cleanup coroutine on the IO dispatcher sees the latest path written by
     * other threads.
     */
    @Volatile
    private var mQrCodeFilePath: String? = null

    init {
        // Runs once, when the object is first used, and removes images left from earlier runs in
        // the background.
        clearQrCodeCacheFile()
    }

    /**
     * 构建二维码数据
     */
    fun buildQrCodeInfo(codeData: QrCodeData): QrCodeInfo {
        val qrCodeInfo = QrCodeInfo().apply {
            qrcode = codeData.qrcode_data
            logoUrl = codeData.icon_url
            refreshTime = codeData.refresh_time
            inOrOutNotice = getInOrOutNotice(codeData.refresh_time)
        }
        //生成二维码文件
        createQrCodeFile(qrCodeInfo, codeData)
        return qrCodeInfo
    }

    /**
     * 创建二维码文件
     * @param qrCodeInfo 二维码信息实体
     */
    private fun createQrCodeFile(qrCodeInfo: QrCodeInfo, codeData: QrCodeData) {
        // Without QR text no file is made and the previous image is left in place.
        if (!TextUtils.isEmpty(qrCodeInfo.qrcode)) {
            //删除上一个临时文件
            deletePreviousFile()
            //生成二维码文件路径
            mQrCodeFilePath = generateFilePath()
            LogHelper.d("生成二维码文件路径:" + mQrCodeFilePath, "generateQrCode")
            //生成二维码图片
            val qrcode_data = codeData.qrcode_data
            // For format 03, qrcode_data is converted from hex text to raw bytes before encoding.
            // Any other format encodes the string as is. Both paths draw a 300 by 300 image to the
            // new path.
            val state: String? = when(codeData.qrcodeFormat) {
                "03" -> QRCHelper.createQrCodeFile(HexUtil.toByte(qrcode_data), 300, 300,
                    mQrCodeFilePath!!, ResourceHelper.getColor(R.color.ride_code_color_default))
                else -> QRCHelper.createQRImageWithMsg(qrcode_data, 300, 300, null, mQrCodeFilePath!!)
            }
            // The helpers report success as the string true. Any other value, including null, is
            // stored in msg as the failure text, and no bitmap is decoded.
            if ("true" == state) {
                LogHelper.d("二维码图片生成成功：$state", "generateQrCode")
                qrCodeInfo.bitmap = BitmapFactory.decodeFile(mQrCodeFilePath)
            } else {
                LogHelper.e("二维码图片生成失败：$state", "generateQrCode")
                qrCodeInfo.msg = state
            }
        }
    }

    /**
     * 获取进站或者出站提示文本
     */
    fun getInOrOutNotice(refreshTime: Int? = null): String {
        var inOutNotice = if(ConfigHelper.isNewRefresh()){
            ResourceHelper.getString(R.string.ride_in_or_our_new_notice)
        } else {
            ResourceHelper.getString(R.string.ride_in_or_our_notice)
        }
        if(inOutNotice.contains("%")){
            // Only templates with a format marker are filled. A null refreshTime uses 30, so a %s
            // template then reads 30.
            inOutNotice = String.format(inOutNotice, (refreshTime?: 30).toString())
        }
        return inOutNotice
    }

    /**
     * 生成二维码文件路径
     */
    internal fun generateFilePath(): String = BaseApplication.getINSTANCE()
            .getFileStreamPath("${System.currentTimeMillis()}qr_code.jpg").path

    /**
     * 删除上一个临时文件
     */
    private fun deletePreviousFile() {
        // Errors are printed and ignored, so a failed delete does not stop a new image from being
        // generated.
        try {
            if (!mQrCodeFilePath.isNullOrEmpty()) {
                val file = mQrCodeFilePath?.let { File(it) }
                if (file?.exists()!!) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清理二维码缓存图片
     */
    private fun clearQrCodeCacheFile() {
        // MainScope with Dispatchers.IO keeps the directory listing and the file deletes off the
        // main thread.
        MainScope().launch(Dispatchers.IO) {
            try {
                // generateFilePath is used only to find the app files directory. Every file ending
                // in qr_code.jpg there is deleted, matching the names generateFilePath creates,
                // except the file currently in use.
                generateFilePath().let { File(it).parentFile }?.listFiles(FilenameFilter { _, name ->
                    name.endsWith("qr_code.jpg")
                })?.forEach { file ->
                    if (file.path != mQrCodeFilePath) {
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
