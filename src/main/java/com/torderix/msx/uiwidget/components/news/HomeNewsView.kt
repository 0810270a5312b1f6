/*
 * Shows at most two home messages in a vertical list, with a text placeholder when there are none.
 * Taps on the load-more icon or on the placeholder call loadMoreListener with null, while a tap on
 * a row passes that row's entity, so the listener must tell the two cases apart. setData picks the
 * rows and refreshes the placeholder text through setEmptyViewText, which swaps in a login prompt
 * for logged-out users.
 */
package com.torderix.msx.uiwidget.components.news

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.basebiz.api.entity.HomeMessageEntity
import com.torderix.metro.sharedata.UserManager
import com.torderix.msx.uiwidget.R

class HomeNewsView : ConstraintLayout {

    private var mListNews: List<HomeMessageEntity>? = null
    private var mAdapter: HomeNewsAdapter? = null

    //需要加载更多消息时的回调
    var loadMoreListener: ((HomeMessageEntity?) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.uibiz_home_news_layout, this)
        initView()
    }

    private fun initView() {
        initRecyclerView()
        // initRecyclerView must run first, because initListener attaches to mAdapter and its empty
        // view, and both are null until then.
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_load_more)?.setOnClickListener {
            loadMoreListener?.invoke(null)
        }
        mAdapter?.emptyView?.setOnClickListener {
            loadMoreListener?.invoke(null)
        }
        mAdapter?.setOnItemClickListener() { adapter, view, position ->
            if (adapter.data.size < position) return@setOnItemClickListener
            if (adapter.data[position] !is HomeMessageEntity) return@setOnItemClickListener
            val entity = adapter.data[position] as HomeMessageEntity
            loadMoreListener?.invoke(entity)
        }
    }

    private fun initRecyclerView() {
        //初始化adapter并且设置没有消息的展示
        mAdapter = HomeNewsAdapter()
        // The placeholder is set before the adapter is attached, and setEmptyViewText later looks
        // for this TextView as the first child of the adapter's emptyView.
        mAdapter?.setEmptyView(createEmptyView())
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = mAdapter
    }

    /**
     * 设置数据，最多展示两条
     */
    fun setData(list: List<HomeMessageEntity>?) {
        // Example: null or an empty list sets the placeholder text and clears the rows; a list of
        // five messages shows only the first two.
        if (list.isNullOrEmpty()) {
            setEmptyViewText(context.getString(R.string.uibiz_no_more_message))
            mAdapter?.setNewData(null)
        } else {
            if (list.size > 2) {
                mAdapter?.setNewData(list.take(2))
            } else {
                mAdapter?.setNewData(list)
            }
        }
    }

    //设置空视图文字，未登录时展示登录提示
    fun setEmptyViewText(text: String?) {
        var tempText = text
        // Being logged out replaces any given text, including null, with the login prompt.
        if (!UserManager.getInstance(context).isLogin) {
            tempText = context.getString(R.string.uibiz_login_check_message)
        }

        if (tempText == null) {
            return
        }

        // Expects emptyView to be a ViewGroup whose first child is the TextView from
        // createEmptyView; any other first child leaves the text unchanged.
        val child = (mAdapter?.emptyView as ViewGroup).getChildAt(0)
        if (child is TextView) {
            child.text = tempText
        }
    }

    private fun createEmptyView(): View {
        val emptyView = TextView(context)
        emptyView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        emptyView.textSize = 14f
        emptyView.setTextColor(ContextCompat.getColor(context, R.color.uibiz_text_color_tips))
        emptyView.text = context.getString(R.string.uibiz_no_more_message)
        emptyView.gravity = Gravity.CENTER
        return emptyView
    }

}
