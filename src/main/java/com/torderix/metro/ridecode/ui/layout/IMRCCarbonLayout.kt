/*
 * Contract for a carbon-reduction view: its root view, a title setter, and start and pause of a
 * leaf animation.
 */
package com.torderix.metro.ridecode.ui.layout

import android.view.View

/**
 * @fileName: IMRCCarbonLayout
 * @describe: 碳减排样式
 */
interface IMRCCarbonLayout {

    val view: View

    fun setTitle(title: String?)

    fun startLeafAnimation()

    fun pauseLeafAnimation()
}
