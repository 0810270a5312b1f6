/*
 * Holds log tag strings: a default tag, a head and a tail banner that frame log text, and tags for
 * SDK, QR code, validation and domain events.
 */
package com.torderix.metro.ridecode.core._data

object LogConstants {

    //log tag
    const val DEFAULT_TAG = "ridecode-core"
    /**
     * HEAD_TAG ends with a newline and TAIL_TAG starts with one, so the text between them sits on
     * its own lines under and over the rules.
     */
    const val HEAD_TAG = "RIDE_CODE_LOG\n==========================\n"
    const val TAIL_TAG = "\n=========================="

    const val TRAVEL_SDK_INIT_TAG = "travel_sdk_init"
    const val TRAVEL_SDK_AUTH_FAIL_TAG = "sdkauth_fail"
    const val GENERATE_QR_CODE = "generateQrCode"
    const val TRIP_VALIDATE_TAG = "tripvalidate_fail"
    const val PRE_VALIDATE_TAG = "prevalidate_fail"
    const val OFFLINE_CODE_TAG = "offlineqrcode_fail"
    const val CREATE_CODE_FAIL_TAG = "create_code_fail"

    //yi
    const val YI_SDK_INIT_TAG = "yi_sdk_init"
    const val REQUEST_DOMAINS_TAG = "request_domains"
    const val SWITCH_DOMAIN_TAG = "SwitchDomainsInterceptor"
}
