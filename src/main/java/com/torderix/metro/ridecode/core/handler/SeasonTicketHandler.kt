/*
 * Declares season-ticket operations: initialization, validity check, fetching tickets and
 * configuration, a cached configuration read, a stored ticket type, and resetting data.
 */
package com.torderix.metro.ridecode.core.handler

import com.torderix.metro.ridecode.core._data.entity.result.SeasonTicketConfig

interface SeasonTicketHandler {
    fun init()
    fun isInValidityPeriod(): Boolean
    fun getSeasonTicket()
    fun getTickerType(): Int
    fun savaTickerType(type: Int)
    fun getSeasonTicketConfig(requestTermTicket: Boolean)
    fun getSeasonTicketConfigForCache(): SeasonTicketConfig?

    fun resetDataWithRequest()

    /**
     * 重置信息
     */
    fun resetData()


}
