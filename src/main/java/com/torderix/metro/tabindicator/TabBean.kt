/*
 * Mutable tab description used for both server and local data. The string fields hold names, the
 * route, icon URIs and colors, while defaultIconSel and defaultIconUnsel hold resource ids that
 * MainTabManager.getTabs overwrites from the assets config.
 */
package com.torderix.metro.tabindicator

import android.content.Context

class TabBean(var switchName: String? = null,
              var routerName: String? = null,
              var routerUrl: String? = null,
              var iconSel: String? = null,
              var iconUnsel: String? = null,
              var colorSel: String? = null,
              var colorUnsel: String? = null,
              var isBig: Boolean = false,
              var pageOpen: String? = null,
              var pageExit: String? = null) {
    var defaultIconSel = 0
    var defaultIconUnsel = 0

    var isActivity: Boolean = false

    constructor() : this(null, null, null, null, null, null, null, false, null, null)

    /**
     * 从本地资源获取bar数据
     */
    constructor(context: Context, data: TabConfig.TabData, iconSel: Int, iconUnsel : Int) : this(
        data.swicthName,
        data.routerName,
        data.routerUrl,
        "res://%1\$s/%2\$s".format(context.packageName, iconSel),
        "res://%1\$s/%2\$s".format(context.packageName, iconUnsel),
        data.colorSel,
        data.colorUnsel,
        data.isBig,
        data.pageOpen,
        data.pageExit) {
        this.defaultIconSel = iconSel
        this.defaultIconUnsel = iconUnsel
    }
}
