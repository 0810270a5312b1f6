/*
 * Holds the ad slot code for the skin screen's bottom banner.
 */
package com.torderix.metro.skinlib.constants

object SkinAdCodes {

    /**
     * 皮肤底部广告位广告编码
     */
    const val SKIN_BOTTOM_AD_CODE = "MSX_BN_00091"

}
