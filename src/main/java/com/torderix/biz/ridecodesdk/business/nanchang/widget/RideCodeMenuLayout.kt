/*
 * Frame that inflates a menu grid and fills its RecyclerView with a new adapter on each setData
 * call, forwarding item clicks by position.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.business.nanchang.adapter.RideCodeMenuAdapter
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.msx.uiwidget.components.OnListItemClickListener

class RideCodeMenuLayout constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var mAdapter: RideCodeMenuAdapter? = null

    /**
     * Maximum column count; it must be set before setData to take effect.
     */
    var defaultMaxSize = 3

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_ride_code_menu_layout, this)
    }

    fun setData(menus: List<ModuleItemV3>?, clickListener: OnListItemClickListener) {
        // A null or empty list leaves any earlier adapter in place.
        if (menus.isNullOrEmpty()) return
        mAdapter = RideCodeMenuAdapter(menus)
        // Columns equal the menu count, capped at defaultMaxSize: two menus give two columns, five
        // give three.
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = GridLayoutManager(context, if(menus.size <= defaultMaxSize) menus.size else defaultMaxSize)
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position -> clickListener.onItemClick(position) }
    }
}
