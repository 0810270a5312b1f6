/*
 * Builds a white horizontal bar of equal-width menu cells from one module group, each cell an icon
 * over a small label. Every setData call clears the old cells and adds one cell per item; tapping
 * a cell routes that item through RouterUtil. Icons load through Glide with a default placeholder,
 * and all sizes are converted from dp at the screen's density.
 */
package com.torderix.metro.homebusiness_v3.component

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.torderix.metro.R
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.util.RouterUtil

/**
 * Menu bar floating at the bottom of the ride-code home: one cell per menu of the group.
 */
class HomeBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0xFFFFFFFF.toInt())
    }

    fun setData(group: ModuleGroupV3?) {
        // Cells are removed before the null check, so a null group or a null item list leaves the
        // bar empty instead of showing old cells.
        removeAllViews()
        val items = group?.itemList ?: return
        for (item in items) {
            val cell = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                setPadding(0, dp(6), 0, dp(6))
            }
            val icon = ImageView(context)
            Glide.with(context).load(item.itemIcon).placeholder(R.drawable.mine_menu_default_icon).into(icon)
            cell.addView(icon, LayoutParams(dp(28), dp(28)))
            cell.addView(TextView(context).apply {
                text = item.itemName
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                gravity = Gravity.CENTER
            })
            cell.setOnClickListener { RouterUtil.navigateByModuleItemV3(context, item) }
            // Width 0 with weight 1 splits the bar evenly: with four items, each cell takes a
            // quarter of the width.
            addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /**
     * Converts dp to pixels at the display density and truncates: on a density 3.0 screen, dp(28)
     * gives 84.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
