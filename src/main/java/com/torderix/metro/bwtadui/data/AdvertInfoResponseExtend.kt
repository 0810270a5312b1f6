/*
 * Adds an extension that hands an advert response to BwtAdvertDataHelper.convert for its advert
 * list.
 */
package com.torderix.metro.bwtadui.data

import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse

fun AdvertInfoResponse.toAdInfos(): List<AdvertInfo> {
    return BwtAdvertDataHelper.convert(this)
}
