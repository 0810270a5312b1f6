/*
 * Lists the stored themes other than the default and switches the current theme locally, with no
 * server call. Tapping the current theme reverts to the default theme, and tapping any other theme
 * makes it current. Each switch refreshes the list and posts a BwtChangeSkinEvent. The list is a
 * one-time snapshot taken from SkinStorageManager when the adapter is built.
 */
package com.torderix.metro.skinlib.view

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.base.BaseActivity
import com.torderix.metro.skinlib.R
import com.torderix.metro.skinlib.entity.event.BwtChangeSkinEvent
import com.torderix.metro.skinlib.storage.SkinStorageManager
import com.torderix.metro.skinlib.view.adapter.SkinAdapter
import com.torderix.metro.tools.BwtToast
import com.torderix.metro.uikit.BwtTopBarView

import org.greenrobot.eventbus.EventBus

class SkinManagerActivity : BaseActivity() {

    private var mAdapter: SkinAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_skin_manager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<BwtTopBarView>(R.id.toolbar)?.setOnTopBarListener(object : BwtTopBarView.OnTopBarListener {
            override fun onClickBack() {
                closeCurrPage()
            }

            override fun onClickRight() {
            }
        })
        initRecyclerview()
    }

    private fun initRecyclerview() {
        // The layout manager is attached before the adapter, which initAdapter creates before it
        // is assigned below.
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(this)
        initAdapter()
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter
    }

    private fun initAdapter() {
        // Drops the default theme and null entries; if the stored entity or its theme list is
        // missing, the adapter receives null.
        mAdapter = SkinAdapter(SkinStorageManager.getSkinEntity()?.themes?.filter {
            it?.id != SkinStorageManager.getSkinEntity()?.default_theme_id
        }?.filterNotNull()?.toMutableList())
        mAdapter?.mOnButtonClickListener = { entity->
            entity?.let {
                // Acts as a toggle: with current id 5 and default id 1, tapping theme 5 sets the
                // current id to 1.
                if (SkinStorageManager.getCurrentThemeId() == it.id) {
                    val default_current_id = SkinStorageManager.getSkinEntity()?.default_theme_id
                    // return@let leaves before the event is posted, so nothing is broadcast when
                    // nothing changes.
                    if (it.id == default_current_id) {
                        BwtToast.showShort("当前皮肤就是默认皮肤，不需要切换")
                        return@let
                    }
                    SkinStorageManager.setCurrentThemeId(default_current_id)
                    // Rebinds every row so the list reflects the new current id.
                    mAdapter?.notifyDataSetChanged()
                    BwtToast.showShort("默认皮肤应用成功")
                } else {
                    SkinStorageManager.setCurrentThemeId(it.id)
                    mAdapter?.notifyDataSetChanged()
                    BwtToast.showShort("皮肤应用成功")
                }
                // Posted after either successful branch, so subscribers re-read the stored current
                // theme.
                EventBus.getDefault().post(BwtChangeSkinEvent())
            }
        }
    }

    override fun getPageTitle(): String {
        return "主题换肤"
    }
}
