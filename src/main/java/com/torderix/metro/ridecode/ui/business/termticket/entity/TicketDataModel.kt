package com.torderix.metro.ridecode.ui.business.termticket.entity

import com.torderix.metro.ridecode.core._data.QrCodeInfo
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.ui.entity.response.TermTicketEntity

/**
 * Models the term-ticket loading flow as idle, loading, a fetched ticket entity, a QR code result,
 * or a failure with a RideException. Each payload defaults to null.
 */
sealed class TicketDataModel {
    object IDLE : TicketDataModel()
    object LOADING : TicketDataModel()
    data class GET_TICKET(val entity: TermTicketEntity? = null) : TicketDataModel()
    data class SUCCESS(val data: QrCodeInfo? = null) : TicketDataModel()
    data class FAIL(val exception: RideException? = null) : TicketDataModel()
}
