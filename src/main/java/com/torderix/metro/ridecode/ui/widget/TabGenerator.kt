/*
 * Builds and restyles navigation tab views. getTabView inflates a fresh tab, while selectTab and
 * unselectTab restyle an existing one. All three go through refreshUiWhenStatusChanged, which sets
 * the title, picks the selected or unselected icon URL, loads it with GlideImageLoader and sets
 * the view's selected state. The companion object keeps no state, so the caller must pass the same
 * TabEntity to each call.
 */
package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.helper.MRCUiHelper.TabEntity
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader

/**
 * <pre>
 *     desc   : 导航 tab 生成器
 * </pre>
 */
class TabGenerator {
    companion object {
        /**
         * 获取导航 标签
         */
        fun getTabView(context: Context, tabEntity: TabEntity?, isSelect: Boolean): View {
            // With a null parent, the root's layout attributes are not turned into layout params;
            // the caller attaches the returned view itself.
            val tabView =
                LayoutInflater.from(context).inflate(R.layout.ride_widget_tabview_custom, null)
            refreshUiWhenStatusChanged(tabView, tabEntity, isSelect)
            return tabView
        }

        /**
         * 取消选中状态
         */
        fun unselectTab(tabView: View?, tabEntity: TabEntity?) {
            refreshUiWhenStatusChanged(tabView, tabEntity, false)
        }

        /**
         * 选中当前状态
         */
        fun selectTab(tabView: View?, tabEntity: TabEntity?) {
            refreshUiWhenStatusChanged(tabView, tabEntity, true)
        }

        /**
         * 刷新 tab 状态
         */
        private fun refreshUiWhenStatusChanged(tabView: View?, tabEntity: TabEntity?, isSelect: Boolean) {
            // A null tabView makes this a no-op. A null tabEntity gives a null title and passes a
            // null URL to the loader.
            tabView?.apply {
                // Both ids must exist in the inflated layout, because the title view is used
                // without a null check.
                val tvTitle = findViewById<TextView>(R.id.mTvTitle)
                val tviCon = findViewById<ImageView>(R.id.mIvICon)
                tvTitle.text = tabEntity?.tabName
                val iconUrl = if (isSelect) {
                    tabEntity?.tabSelectedIconUrl
                } else {
                    tabEntity?.tabUnSelectedIconUrl
                }
                GlideImageLoader.loadImage(tviCon, iconUrl)
                // Setting View.isSelected lets any state-based drawables or colours in the tab
                // layout follow selection.
                isSelected = isSelect
            }
        }
    }
}
