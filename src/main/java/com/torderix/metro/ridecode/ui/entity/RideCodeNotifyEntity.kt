/*
 * Data holder for one optional event string, null unless given.
 */
package com.torderix.metro.ridecode.ui.entity

data class RideCodeNotifyEntity(var event:String? = null) {

}
