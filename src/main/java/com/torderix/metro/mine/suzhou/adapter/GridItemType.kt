/*
 * View-type ids that GridItem and ExpandItem return and that MineAdapter registers.
 */
package com.torderix.metro.mine.suzhou.adapter

object GridItemType {
    const val COMMON_ITEM = 1
    const val EXPAND_ITEM = 2
}
