/*
 * Shows a bottom sheet that fills the screen below the status bar and lists cities from
 * YRCCityHandler in a three-column grid. The window is sized in init, the views are built in
 * onCreate, and then the city request is made, so the adapter exists before any data arrives.
 * Tapping a city passes the adapter's item and position to mClickListener and dismisses the sheet.
 */
package com.torderix.metro.ridecode.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.core._data.entity.result.City
import com.torderix.metro.ridecode.core.sdk.YRCCityHandler
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.YRCCityAdapter
import com.torderix.metro.tools.ScreenUtil
import com.google.android.material.bottomsheet.BottomSheetDialog

// 苏州专用弹窗
class CityListSuzhouDialog(
    private val mContext: Context,
    private val mClickListener: ((city: City?, pos: Int) -> Unit)?,
) : BottomSheetDialog(mContext, R.style.BottomSheetDialog) {
    private var mAdapter: YRCCityAdapter? = null
    private var mRecyclerView: RecyclerView? = null

    /**
     * Runs at construction, before onCreate. For example, a 2400-pixel screen with an 80-pixel
     * status bar gives a 2320-pixel-tall window as wide as the screen.
     */
    init {
        val height = ScreenUtil.getScreenHeight(mContext) -
                ScreenUtil.getStatusBarHeight(mContext)
        window?.setLayout(ScreenUtil.getScreenWidth(mContext), height)
        window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ride_dialog_city_list_suzhou)
        initView()
        retrieveCities()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                dismiss()
            }
        })
        setCancelable(true)
        initRecyclerview()
    }


    private fun initRecyclerview() {
        mRecyclerView = findViewById(R.id.rv_city_list)
        mRecyclerView?.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = YRCCityAdapter(emptyList())
        // The sheet is dismissed even when mClickListener is null.
        mAdapter?.setOnItemClickListener { _, _, position ->
            mClickListener?.let {
                it(mAdapter?.getItem(position), position)
            }
            dismiss()
        }
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * 获取城市数据
     */
    private fun retrieveCities() {
        // Results replace the adapter data in full. Failures are ignored, so the grid keeps its
        // previous contents, which start empty.
        YRCCityHandler.addCitiesListener(false, object : YRCCityHandler.IOnCityListCallbackListener {
            override fun onSuccess(entities: MutableList<City>?) {
                mAdapter?.setNewData(entities)
            }

            override fun onFail(code: String?, msg: String?) {
            }
        })
    }

}
