package com.torderix.metro.ridecode.ui.entity

/**
 * 自定义 备注 数据接口
 */
data class RemarkData(
    /**
     * 用户名字和实时时间是否展示
     */
    var userNameAndRealTime: Boolean? = null,
    /**
     * RemarkBean 标题颜色HEX
     */
    var titleTextColor: String? = null,
    /**
     * RemarkBean 内容颜色HEX
     */
    var descTextColor: String? = null
)
