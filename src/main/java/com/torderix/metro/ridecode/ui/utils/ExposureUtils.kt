/*
 * Records ad exposure and click events through TorderixAdManager. Each event id gets an exposure
 * or click prefix and is sent with the advert's space, advertisement and material ids.
 */
package com.torderix.metro.ridecode.ui.utils

import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.ridecode.ui.helper.prefixClick
import com.torderix.metro.ridecode.ui.helper.prefixExpose

/**
 * Description: 广告曝光、点击拓展类
 */

/**
 * 广告曝光统计
 */
fun AdvertInfo.exposeEvent(eventId: String) {

    TorderixAdManager.getInstance().addLogs(eventId.prefixExpose(), this.adspaceCode, this.advertisementId, this.adMaterielId)
}

/**
 * 广告点击统计
 */
fun AdvertInfo.clickEvent(eventId: String) {
    TorderixAdManager.getInstance().addLogs(eventId.prefixClick(), this.adspaceCode, this.advertisementId, this.adMaterielId)
}
