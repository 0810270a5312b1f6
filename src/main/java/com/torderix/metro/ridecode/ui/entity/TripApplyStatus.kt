/*
 * Immutable result flags; only isNoPayWay has a default, false.
 */
package com.torderix.metro.ridecode.ui.entity

data class TripApplyStatus(
    val isSuccess:Boolean,
    val isSuzhou:Boolean,
    val isIn:Boolean,
    val isNoPayWay:Boolean = false)
