/*
 * Groups an agreement channel list with a fold label, its logo and its sort order, each nullable
 * and defaulting to null.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class AgreenmentInfo(
        /**
         * 协议列表信息
         */
        var channel_list: List<Channel>? = null,
        /**
         * 折叠标签名
         */
        var fold_label: String? = null,
        var fold_label_logo: String? = null,
        /**
         * fold_label显示顺序
         */
        var fold_label_sort: String? = null
) {
}
