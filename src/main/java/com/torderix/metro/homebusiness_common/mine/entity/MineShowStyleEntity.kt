/*
 * Holds the showStyle string that Gson parses from a module group's remark.
 */
package com.torderix.metro.homebusiness_common.mine.entity

data class MineShowStyleEntity (
     val showStyle:String?
)
