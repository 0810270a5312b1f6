/*
 * Contract for producing an offline QR code from a pre-validation result and request info, with
 * BRCInterceptor instances that callers can add, remove or clear.
 */
package com.torderix.metro.ridecode.core.handler

import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.QrCodeData
import com.torderix.metro.ridecode.core.handler.interceptor.BRCInterceptor
import com.torderix.newsdk.qrcode.entity.RequestInfo

interface RideCodeGenerateHandler {
    //获取离线码
    suspend fun getOfflineCode(validateResult: PreValidateResult?, requestInfo: RequestInfo?): QrCodeData?

    fun addInterceptor(interceptor: BRCInterceptor)

    fun removeInterceptor(interceptor: BRCInterceptor)

    fun clearInterceptor()
}
