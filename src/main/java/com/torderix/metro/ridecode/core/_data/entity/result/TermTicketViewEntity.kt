package com.torderix.metro.ridecode.core._data.entity.result

/**
 * 终端票 view state 状态集合
 */
data class TermTicketViewEntity(
      //是否请求激活终端票 true可以请求 false 需要禁用按钮
      var isActivityTicket :Boolean = true,

      //是否可以请求列表 true可以请求 false 需要禁用按钮
      var isNotActivityTicket: Boolean = true,


      //展示文案
      var showText : String = "",

)
