/*
 * Single-method interface, so a Kotlin lambda can stand in for hide().
 */
package com.torderix.msx.uiwidget.components.exposure

fun interface IHideCallback {
    fun hide()
}
