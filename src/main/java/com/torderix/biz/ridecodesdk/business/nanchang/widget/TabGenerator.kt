/*
 * Builds custom tab views and restyles them on selection. The title, the selected or unselected
 * icon URL and the view's selected state all come from one shared refresh routine.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.business.nanchang.entity.TabEntity
import com.torderix.biz.ridecodesdk.business.nanchang.utils.GlideImageLoader

class TabGenerator {

    companion object {
        fun getTabView(context: Context, tabEntity: TabEntity?, isSelect: Boolean): View {
            // Inflated with no parent, so the caller attaches the view later.
            val view = LayoutInflater.from(context).inflate(R.layout.ride_widget_tabview_custom, null)
            refreshUiWhenStatusChanged(view, tabEntity, isSelect)
            return view
        }

        fun unselectTab(tabView: View?, tabEntity: TabEntity?) {
            refreshUiWhenStatusChanged(tabView, tabEntity, false)
        }

        fun selectTab(tabView: View?, tabEntity: TabEntity?) {
            refreshUiWhenStatusChanged(tabView, tabEntity, true)
        }

        /**
         * A null view does nothing. A null entity clears the title and passes a null URL, which
         * the loader ignores, so the old icon stays.
         */
        private fun refreshUiWhenStatusChanged(tabView: View?, tabEntity: TabEntity?, isSelect: Boolean) {
            tabView?.also {
                val tvTitle: TextView = it.findViewById(R.id.mTvTitle)
                val ivIcon = it.findViewById(R.id.mIvICon) as ImageView
                tvTitle.text = tabEntity?.tabName
                GlideImageLoader.loadImage(ivIcon, if (isSelect) tabEntity?.tabSelectedIconUrl else tabEntity?.tabUnSelectedIconUrl)
                it.isSelected = isSelect
            }

        }
    }
}
