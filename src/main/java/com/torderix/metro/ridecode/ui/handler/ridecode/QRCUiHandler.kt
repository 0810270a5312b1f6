/*
 * Declares how the QR code view is bound and switched between default, loading, success and error
 * states, plus a load-success listener and a code pop-up window.
 */
package com.torderix.metro.ridecode.ui.handler.ridecode

import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.core._data.entity.result.QrCodeData
import com.torderix.metro.ridecode.ui.databinding.RideLayoutMrcBinding

interface QRCUiHandler {
    fun addLoadSuccessListener(listener: (() -> Unit)?)
    fun showCodePopWindow()


    fun uiError(exception: RideException?)


    fun uiSuccess(qrCodeData: QrCodeData?)

    fun uiLoading(showDescription: Boolean? = true)

    fun uiDefault()

    /**
     * 二维码的binding
     */
    fun qrcViewBinding(binding: RideLayoutMrcBinding?)
}
