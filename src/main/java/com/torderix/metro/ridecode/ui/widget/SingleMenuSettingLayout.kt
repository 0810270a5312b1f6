/*
 * A FrameLayout that inflates a layout holding a RecyclerView and shows a list of ModuleItemV3
 * entries through SingleMenuAdapter. Taps on a row reach mClickListener as a bare position.
 */
package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.SingleMenuAdapter
import com.torderix.msx.uiwidget.components.OnListItemClickListener

/**
 * <pre>
 *     desc   : 进出站码单菜单
 * </pre>
 */
class SingleMenuSettingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mAdapter: SingleMenuAdapter? = null
    /**
     * This is read at tap time, not when the adapter is built, so it can be assigned before or
     * after setModuleItemV3List.
     */
    var mClickListener: OnListItemClickListener? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.ride_single_menu_setting_layout, this)
    }

    /**
     * Each call builds a new adapter and layout manager, replacing any earlier list; a null list
     * is passed straight to the adapter.
     */
    fun setModuleItemV3List(moduleItemV3List: MutableList<out ModuleItemV3>?) {
        mAdapter = SingleMenuAdapter(moduleItemV3List)
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter
        // Only the position is forwarded; the adapter and view arguments are dropped.
        mAdapter?.setOnItemClickListener { _, _, position ->
            mClickListener?.onItemClick(position)
        }
    }

}
