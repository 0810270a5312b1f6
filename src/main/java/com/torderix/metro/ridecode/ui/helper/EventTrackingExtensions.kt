/*
 * Builds tracking events for payment recommendations and ad banners. traceEvents and traceEvents2
 * both feed eventTracking. It sends one event per activity, or a single event when there is none,
 * and each carries channel, cardbin and activity parameters. The banner helpers build an event id
 * from the digits of the ad space code and the advertisement id.
 */
package com.torderix.metro.ridecode.ui.helper

import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.ridecode.ui.entity.response.ActivityInfo
import com.torderix.metro.ridecode.ui.entity.response.ChannelSignBindInfo
import com.torderix.metro.ridecode.ui.entity.response.RecommendPayType

fun RecommendPayType?.traceEvents(event: String, cardBin: String? = null) {
    eventTracking(event, this?.pay_type, cardBin, this?.activity_info_list)
}

fun ChannelSignBindInfo?.traceEvents2(event: String, cardBin: String? = null) {
    eventTracking(event, this?.pay_type, cardBin, this?.activity_info_list)
}

private fun eventTracking(
    event: String,
    payType: String? = null,
    cardBin: String? = null,
    activityInfoList: List<ActivityInfo>? = null
) {
    val list: MutableList<Pair<String, Map<String, String>>> = mutableListOf()
    // With no activities, one event still goes out with an empty activity value. With three
    // activities, the same event name is sent three times, each with its own activity id.
    if (activityInfoList.isNullOrEmpty()) {
        val itemMap = generateMap(payType, cardBin)
        list.add(Pair(event, itemMap))
    } else {
        activityInfoList.forEach {
            val itemMap = generateMap(payType, cardBin, it.activity_id)
            list.add(Pair(event, itemMap))
        }
    }
    list.forEach {
        BwtTraceManager.addEvent(it.first, mapValue = it.second)
    }
}

private fun generateMap(
    channel: String? = null,
    cardBin: String? = null,
    activity: String? = null
): Map<String, String> {
    // Null inputs become empty strings, so the map always holds all three keys.
    return mapOf(
        "channel" to (channel.orEmpty()),
        "cardbin" to (cardBin.orEmpty()),
        "activity" to (activity.orEmpty())
    )
}

/**
 * 广告曝光事件
 */
fun AdvertInfo?.getBannerExposureEventId(): String {
    this ?: return ""
    val id = this.advertisementId
    // Only the first run of digits is kept. An adspaceCode of AD12B34 gives 12, making the id
    // page_banner_12, and a code with no digits gives page_banner_.
    val type = if(adspaceCode.isNullOrEmpty()) "unknown" else regexDigit(this.adspaceCode)
    val eventId = "page_banner_$type"
    // With advertisementId 7 and the code above, this yields c_show_page_banner_12?7. The click
    // variant differs only in its c_click_ prefix.
    return "$eventId?$id".prefixExpose()
}

/**
 * 广告点击事件
 */
fun AdvertInfo?.getBannerClickEventId(): String {
    this ?: return ""
    val id = this.advertisementId
    val type = if(adspaceCode.isNullOrEmpty()) "unknown" else regexDigit(this.adspaceCode)
    val eventId = "page_banner_$type"
    return "$eventId?$id".prefixClick()
}

fun String.prefixClick() = "c_click_$this"
fun String.prefixExpose() = "c_show_$this"

private fun regexDigit(raw: String): String{
    val regex = "\\d+".toRegex()
    // Returns the whole first match, or an empty string when raw holds no digits.
    return regex.find(raw)?.groupValues?.getOrNull(0).orEmpty()
}
