/*
 * City entry carrying card data and local UI state; by default the city is unselected and not
 * opened, its card can be opened, and cityIconResoures starts at 0.
 */
package com.torderix.metro.ridecode.core._data.entity.result

data class City(
    var cityId: String? = null,//城市id
    var cityName: String? = null,//城市名
    var cityIcon: String? = null,//城市网络图
    var cardId: String? = null,//卡种id
    var cardName: String? = null,//卡种
    var cityIconResoures: Int = 0,//城市资源图
    var cardEntity: Card? = null,
    var isChoosed: Boolean = false,// 标志该城市是否为选中的城市
    var isHasOpened: Boolean = false,// 标志该城市是否已开通
    var isCardSupportOpen: Boolean = true// 标志该卡种是否支持开通
)
