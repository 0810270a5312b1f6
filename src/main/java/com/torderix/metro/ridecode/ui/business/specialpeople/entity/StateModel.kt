/*
 * Pairs an optional State with an optional integer value, and both start as null.
 */
package com.torderix.metro.ridecode.ui.business.specialpeople.entity

data class StateModel(
    var state: State? = null,
    var value: Int? = null)
