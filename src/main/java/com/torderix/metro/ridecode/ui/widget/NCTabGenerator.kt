/*
 * Builds tab views for a tab bar from a TabEntity and restyles them. getTabView inflates a new tab
 * and applies its first state, while selectTab and unselectTab restyle a tab that already exists.
 * All three go through one shared method, so a tab looks the same whether it was just created or
 * switched into a state.
 */
package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.helper.MRCUiHelper
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader

class NCTabGenerator {

    companion object {

        fun getTabView(
            context: Context,
            tabEntity: MRCUiHelper.TabEntity?,
            isSelect: Boolean
        ): View {
            val inflate =
                LayoutInflater.from(context).inflate(R.layout.ride_widget_tabview_nc_custom, null)
            refreshUiWhenStatusChanged(inflate, tabEntity, isSelect)
            return inflate
        }

        /**
         * 反选
         */
        fun unselectTab(tabView: View?, tabEntity: MRCUiHelper.TabEntity?) {
            refreshUiWhenStatusChanged(tabView, tabEntity, false)
        }

        /**
         * 选中
         */
        fun selectTab(tabView: View?, tabEntity: MRCUiHelper.TabEntity?) {
            refreshUiWhenStatusChanged(tabView, tabEntity, true)
        }


        private fun refreshUiWhenStatusChanged(
            tabView: View?,
            tabEntity: MRCUiHelper.TabEntity?,
            isSelect: Boolean
        ) {
            // A null view is ignored. A null entity still runs, which clears the title and passes
            // a null icon URL to the loader.
            if (tabView != null) {
                val indicatorIv = tabView.findViewById<ImageView>(R.id.indicator_iv)
                val mTvTitle = tabView.findViewById<TextView>(R.id.mTvTitle)
                val mIvIcon = tabView.findViewById<ImageView>(R.id.mIvICon)
                // INVISIBLE keeps the indicator's space, unlike GONE, so the tab keeps its size
                // when the selection moves.
                indicatorIv.visibility = if (isSelect) View.VISIBLE else View.INVISIBLE
                mTvTitle.text = tabEntity?.tabName
                val iconUrl =
                    if (isSelect) tabEntity?.tabSelectedIconUrl else tabEntity?.tabUnSelectedIconUrl
                GlideImageLoader.loadImage(mIvIcon, iconUrl)
                tabView.isSelected = isSelect
            }
        }

    }

}
