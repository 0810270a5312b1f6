/*
 * Builds the objects that pass between the ride code flow and the SDKs. It creates RequestInfo for
 * metro or bus codes from TravelSdk values and the current user id. It merges a pre-validation
 * result with a QR code result into QrCodeData, choosing the refresh interval through
 * getRefreshTime. It also converts YXCityInfo lists into City lists. The metro request switches to
 * a term ticket request whenever SeasonTicketHandlerImpl returns a ticket from disk.
 */
package com.torderix.metro.ridecode.core.helper

import com.torderix.metro.ridecode.core._data.entity.result.Card
import com.torderix.metro.ridecode.core._data.entity.result.City
import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.QrCodeData
import com.torderix.metro.ridecode.core.handler.SeasonTicketHandlerImpl
import com.torderix.metro.ridecode.core.sdk.RideCodeConstants.TravelSdk
import com.torderix.newsdk.qrcode.entity.QrCodeResult
import com.torderix.newsdk.qrcode.entity.RequestInfo
import com.torderix.yisdk.yientity.YXCityInfo

object ObjectHelper {

    // 异常Int值
    private const val illegalityTime = Int.MAX_VALUE

    /**
     * 创建乘车码协议请求参数
     */
    fun createOfflineCodeRequest(): RequestInfo {
        // With a stored term ticket the request uses ticketType "4", and the ticket's
        // calculateType serves as both voucherType and qrCodeStatus; otherwise it carries only
        // scope, card and user.
        val termTicketByDisk = SeasonTicketHandlerImpl.getTermTicketByDisk()
        if (termTicketByDisk != null) {
            return RequestInfo().apply {
                ticketType = "4"
                voucherType = termTicketByDisk.calculateType
                voucherNo = termTicketByDisk.virtualCardNo
                serviceScope = TravelSdk.serviceScope
                cardId = TravelSdk.cardId
                userId = UserHelper.getUserId()
                qrCodeStatus = termTicketByDisk.calculateType
            }
        }
        return RequestInfo().apply {
            serviceScope = TravelSdk.serviceScope
            cardId = TravelSdk.cardId
            userId = UserHelper.getUserId()
        }
    }

    /**
     * 公交创建乘车码协议请求参数
     */
    fun createBusOfflineCodeRequest(): RequestInfo {
        return RequestInfo().apply {
            serviceScope = TravelSdk.busServiceScope
            cardId = TravelSdk.busCardId
            userId = UserHelper.getUserId()
        }
    }

    /**
     * 组装协议结果和预校验数据
     */
    fun composeDataFromResults(preValidateResult: PreValidateResult?, qrCodeResult: QrCodeResult): QrCodeData {
        return QrCodeData().apply {
            icon_url = preValidateResult?.iconUrl
            // A missing result or refreshTime passes the marker, so the code's expiresIn decides
            // alone.
            refresh_time = getRefreshTime(preValidateResult?.refreshTime?.toInt() ?: illegalityTime, qrCodeResult.expiresIn)
            qrcode_data = qrCodeResult.qrcodeData
            qrcodeFormat = qrCodeResult.qrcodeFormat
        }
    }

    /**
     * 默认30s
     * 后台没给时间，那么就用协议返回值
     */
    private fun getRefreshTime(preRefresh: Int, refresh: Int): Int {
        // The result is the smaller of both values, and 0 becomes 30. For example, pre 60 with
        // expiresIn 30 gives 30, and pre 20 with 30 gives 20. Missing with 45 gives 45, and
        // missing with 0 gives 30.
        var target = preRefresh
        if (target == illegalityTime) {
            target = refresh
        }
        if (target >= refresh) {
            target = refresh
        }
        if (target == 0 || target == illegalityTime) {
            target = 30
        }
        return target
    }

    fun transformCityFromYx(list: List<YXCityInfo>?): List<City> {
        val cities = mutableListOf<City>()
        // A null list yields an empty list, never null.
        list?.forEach {
            cities.add(City().apply {
                cityId = it.cityCode
                cityName = it.cityName
                // Cities without services get empty card fields, are not opened, stay open-capable
                // and have no cardEntity.
                if (it.serviceList.isNullOrEmpty()) {
                    this.cardId = ""
                    this.cardName = ""
                    this.cityIcon = ""
                    this.isHasOpened = false
                    this.isCardSupportOpen = true
                } else {
                    // Only the first service is used; opened means openStatus is exactly "1", and
                    // opening is blocked only when cardStatus is exactly "01".
                    val serviceBean = it.serviceList[0]
                    this.cardId = serviceBean.cardId
                    this.cardName = serviceBean.cardName
                    this.cityIcon = serviceBean.logoUrl
                    this.isHasOpened = "1" == serviceBean.openStatus
                    this.isCardSupportOpen = "01" != serviceBean.cardStatus
                    this.cardEntity = Card().apply {
                        this.serviceScope = serviceBean.serviceScope
                        this.cardId = serviceBean.cardId
                        this.cardDesc = serviceBean.cardDesc
                        this.cardName = serviceBean.cardName
                    }
                }
            })
        }
        return cities
    }
}
