/*
 * Mutable event payload; name defaults to null, four nullable flags to false.
 */
package com.torderix.metro.ridecode.ui.entity.eventbus

data class UpdatePaySequenceEvent(
    var name: String? = null, var isShowMetro: Boolean? = false,
    var isShowTram: Boolean? = false, var isUsableMetro: Boolean? = false, var isUsableTram: Boolean? = false
)
