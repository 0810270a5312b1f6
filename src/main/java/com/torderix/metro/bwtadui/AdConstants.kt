/*
 * Groups the ad module's constants: relative API paths that TorderixAdManager appends to its
 * domain, test and release ad platform hosts, tracking event type names, and ad space codes.
 */
package com.torderix.metro.bwtadui

object AdConstants {

    object ApiDomain {
        //媒体获取广告
        const val URL_GETADS = "ad/advertisement/getAds"
        /**
         * The _NEW paths are used while TorderixAdManager.isNewApi is true. Every path is appended to
         * the manager's domain.
         */
        const val URL_GETADS_NEW = "bas/ad/v1/advertisement/getAds"
        //广告事件监播通知
        const val URL_ADNOTICE = "ad/advertisement/adEventNotice"
        const val URL_ADNOTICE_NEW = "bas/ad/v1/advertisement/adEventNotice"

        /**
         * The home list and tag paths have no legacy variant, so TorderixAdManager appends them to
         * its domain whatever isNewApi is.
         */
        const val URL_HOME_LIST="bas/tweets/v1/posts/home_list"

        const val URL_HOME_LIST_WITH_TAG="bas/tweets/v1/posts/tag_home_list"
        const val URL_TAG_LIST="bas/tweets/v1/posts/tagList"
    }

    object RongChuangAPIHost {
        //测试环境
        const val DEV = "https://cs.adplatform-dev.example/adservice-dev01"
        //正式环境
        const val RELEASE = "https://ad.adplatform.example"
    }

    /**
     * Event type strings that name ad lifecycle moments for tracking: app open, ad shown, clicked
     * and closed.
     */
    object BuriedStatics {
        //启动
        const val TYPE_OPEN = "open"
        //广告展示
        const val TYPE_ADV_SHOW = "advShown"
        //广告点击
        const val TYPE_ADV_CLICKED = "advClicked"
        //广告关闭
        const val TYPE_ADV_CLOSED = "advClosed"
    }

    object Code {
        /**
         * Unlike the other codes this is a var, so it can be reassigned at run time instead of
         * being fixed at compile time.
         */
        var LAUNCH_AD = "MSX_KP_00001"
        const val QRCODE_TOP_AD = "MSX_BN_00056"
        const val QRCODE_BOTTOM_AD = "MSX_BN_00057"
        const val PAYMANAGER_AD = "MSX_BN_00058"
        const val DEFAULT_PAYWAY_AD = "MSX_BN_00059"
        /**
         * Lists the four banner space codes above in top, bottom, pay-manager and default-payway
         * order; being an Array, its elements can still be replaced through this reference.
         */
        val AD_COLLECTIONS_SUZHOU =
            arrayOf(QRCODE_TOP_AD, QRCODE_BOTTOM_AD, PAYMANAGER_AD, DEFAULT_PAYWAY_AD)
    }
}
