/*
 * View-type ids that items report and that MineAdapter maps to layouts.
 */
package com.torderix.metro.mine.hefei.adapter

object GridItemType {
    const val COMMON_ITEM = 1
    const val EXPAND_ITEM = 2
}
