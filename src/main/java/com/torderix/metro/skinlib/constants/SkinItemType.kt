/*
 * Integer view-type values distinguishing default, normal and expired skin list items.
 */
package com.torderix.metro.skinlib.constants

object SkinItemType {

    /**
     * 默认皮肤
     */
    val DEFAULT_SKIN_ITEM = 0

    /**
     * 正常主题皮肤
     */
    val SKIN_ITEM = 1

    /**
     * 过期皮肤
     */
    val EXPIRED_SKIN_ITEM = 2

}
