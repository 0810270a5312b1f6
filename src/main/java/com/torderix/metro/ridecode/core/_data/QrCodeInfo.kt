/*
 * Carries one QR code result with its refresh time, notice, logo URL, code string, bitmap and
 * message; refreshTime defaults to 0 and the others to null.
 */
package com.torderix.metro.ridecode.core._data

import android.graphics.Bitmap

data class QrCodeInfo(
        var refreshTime: Int? = 0,
        var inOrOutNotice: String? = null,
        var logoUrl: String? = null,
        var qrcode: String? = null,
        var bitmap: Bitmap? = null,
        var msg: String? = null
)
