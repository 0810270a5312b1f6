/*
 * Holds the showStyle strings that select the mine top view.
 */
package com.torderix.metro.homebusiness_common.mine.entity

object MineTopStyle {
    const val DEFALUT = "default"
    const val STYLE_SPACE = "space"
}
