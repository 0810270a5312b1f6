/*
 * Holds fixed values for ride-code refresh timing and risk-page codes, plus settings for two SDKs
 * that start null and are set at runtime. RegisterSdkHelper reads YiSdk.appId and TravelSdk.appId
 * when it builds auth requests.
 */
package com.torderix.metro.ridecode.core.sdk

object RideCodeConstants {

    /**
     * In seconds, so a code is refreshed every 30 seconds by default.
     */
    const val REFRESH_INTERVAL_DEFAULT = 30 // 默认每次刷新码的时间间隔（s）

    const val RISK_CODE_M = "TRIP_QR_RISK_M" // 乘车码中间页（无码）
    const val RISK_CODE_TRIP = "TRIP_QR_TRIP" // 乘车码中间页（有码）
    const val RISK_CODE_S = "TRIP_QR_RISK_S" // 风控中页（有码）

    /**
     * The Hefei constants equal the generic RISK_CODE_M and RISK_CODE_TRIP strings, so comparing a
     * value against them cannot tell Hefei from other cities.
     */
    const val RISK_CODE_M_HEFEI = "TRIP_QR_RISK_M"
    const val RISK_CODE_TRIP_HEFEI = "TRIP_QR_TRIP"


    /**
     * 易SDK
     */
    object YiSdk {
        /** 易SDK-server */
        var server: String? = null

        /** 易SDK-appId */
        var appId: String? = null

        /** 易SDK-apiKey */
        var apiKey: String? = null

        /** 易SDK-平台公匙 */
        var platPublicKey: String? = null

    }

    /**
     * 乘行SDK
     */
    object TravelSdk {

        /** 市政SDK-server */
        var server: String? = null

        /** 市政SDK-appId */
        var appId: String? = null

        /** 市政SDK-apiKey */
        var apikey: String? = null

        /** 市政SDK-平台公匙 */
        var platPublicKey: String? = null

        /** 市政SDK-银行卡Id */
        var cardId: String? = null

        /** 市政SDK-公交卡Id */
        var busCardId: String? = null

        /** 市政SDK-银行卡服务规则 */
        var serviceScope: String? = null

        /** 市政SDK-公交码服务规则 */
        var busServiceScope: String? = null

        /** 市政SDK-银行卡card名 */
        var cardName: String? = null

    }

}
