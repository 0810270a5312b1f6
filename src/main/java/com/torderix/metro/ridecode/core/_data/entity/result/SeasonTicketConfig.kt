package com.torderix.metro.ridecode.core._data.entity.result

/**
 * A null flag counts as false, so a missing field means no ticket.
 */
data class SeasonTicketConfig(var interval: Int? = null, //请求的间隔时间
                              var has_unactivated: Boolean? = null,  //是否有未激活的优惠卷
                              var has_activated: Boolean? = null)   //是否有已激活的优惠卷 返回true 有 false 没有
{
    /**
     * 用户是否有票
     * 是否有未激活的优惠卷 || 是否有已激活的优惠卷
     */
    fun isHasTicket() = has_unactivated == true || has_activated == true

}
