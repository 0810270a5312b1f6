/*
 * Recolors the ride-code screen from one color string, given with or without a leading #. updateBG
 * paints the root, color and status bar views with the parsed color. It gives colorView2 a
 * top-to-bottom gradient from a fully transparent version of that color to the color itself,
 * stores the raw string in TorderixAdManager.bgColor, and paints bottomView a brighter shade. Any
 * exception inside updateBG is logged and stops the remaining steps.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.homebusiness_common.databinding.HomeBusinessContainerRidecodeFragmentBinding

class UiHandlerImpl : UiHandler {
    private val TAG = "UiHandlerImpl"
    override fun updateBG(
        color: String,
        binding: HomeBusinessContainerRidecodeFragmentBinding
    ) {

        try {
            // An empty or unparseable string yields 0, so these three views become fully
            // transparent.
            val bgColor = parseColor(color)
            binding.rootView.setBackgroundColor(bgColor)
            binding.colorView.setBackgroundColor(bgColor);
            binding.statusBar.setBackgroundColor(bgColor);

            val color1 = parseEndColor(color)
            val startColor = parseStartColor(color)
            val colors = intArrayOf(startColor, color1)
            // 设置渐变色
            val gradient = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colors
            )
            gradient.gradientType = GradientDrawable.LINEAR_GRADIENT
            binding.colorView2.setBackground(gradient);
            TorderixAdManager.bgColor = color
            val lightenColor = lightenColor(bgColor, 1.2f);
            binding.bottomView.setBackgroundColor(lightenColor)
        } catch (e: Exception) {
            Log.e(TAG, "updateBG: ", e)
        }
    }

    private fun parseColor(color: String): Int {
        var mColor: Int = 0

        if (!TextUtils.isEmpty(color)) {
            var color1 = color;
            if (!color.startsWith("#")) {
                color1 = "#$color"
            }

            try {
                mColor = Color.parseColor(color1);
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }

        return mColor;
    }

    private fun parseEndColor(color: String): Int {
        // Unlike parseColor, this falls back to opaque black for an empty or invalid string.
        var mColor: Int = Color.BLACK;
        if (!TextUtils.isEmpty(color)) {
            var color1 = color;
            if (!color.startsWith("#")) {
                color1 = "#$color"
            }

            try {
                mColor = Color.parseColor(color1);
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
        return mColor;
    }

    private fun parseStartColor(color: String): Int {
        var mColor: Int = Color.BLACK;
        if (!TextUtils.isEmpty(color)) {

            // Each accepted form becomes the same RGB with alpha 00: FF3366, 80FF3366, #FF3366 and
            // #80FF3366 all give #00FF3366.
            var color1: String = if (!color.startsWith("#")) {
                "#00" + if (color.length == 8) color.substring(2) else color
            } else {
                if (color.length == 9) "#00" + color.substring(3) else color.replace("#", "#00")
            }
            try {
                mColor = Color.parseColor(color1);
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
        return mColor;
    }

    /**
     * Scales the HSV value channel by factor, so 0.5 becomes 0.6 with a factor of 1.2.
     * Color.HSVToColor returns an opaque result, so any alpha in the input is dropped.
     */
    fun lightenColor(color: Int, factor: Float): Int {
        val hsvColor = FloatArray(3)
        Color.colorToHSV(color, hsvColor)
        hsvColor[2] *= factor // 调整亮度因子
        return Color.HSVToColor(hsvColor)
    }

}
