/*
 * Wraps a single optional id_no value for a qualification check, null by default.
 */
package com.torderix.metro.ridecode.ui.entity.request

data class CheckAuthQualificationRequest(
    var id_no: String? = null
)
