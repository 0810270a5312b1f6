/*
 * Wraps the term-ticket list call in a suspend lambda over a CoroutineScope; invoking it posts a
 * body made from an empty map.
 */
package com.torderix.metro.ridecode.ui.api

import com.torderix.metro.network.BaseApi
import com.torderix.metro.ridecode.ui.entity.response.TermTicketEntity
import com.torderix.metro.sharedata.model.BaseResponse
import kotlinx.coroutines.CoroutineScope

object TicketApi : BaseApi() {

    private var mService = getService("Business", TicketService::class.java)

    fun getTermTicketList(): suspend CoroutineScope.() -> BaseResponse<List<TermTicketEntity>>? =
        {
            mService?.getTermTicketList(getEmptyRequestJson())
        }

    private fun getEmptyRequestJson(): String {
        val map = HashMap<String, String?>()
        return strMapToJson(map)
    }

}
