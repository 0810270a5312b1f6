/*
 * Wraps an inflated layout with a title, a load-more icon and a ScrollNoticeViewForNanjing, and
 * passes notice data and play/stop calls on to that child. setNotices picks one of two states.
 * Real notices show the title and icon and are left-aligned. A null or empty list becomes one
 * placeholder entry whose title is the "no notice" string, hides the title, and centres the text.
 * Clicks on the root report the child's current entity to mListener, except while the placeholder
 * is shown.
 */
package com.torderix.msx.uiwidget.components.notice

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing
import com.torderix.msx.uiwidget.R

/**
 * 首页公告界面
 *
 */
class NoticeViewForNanjing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 公告点击事件 参数为当前显示的公告
     */
    var mListener: ((NoticeEntityForNanjing?) -> Unit)? = null

    /**
     * True while the placeholder entry is shown, so the click handler never hands the placeholder
     * to mListener.
     */
    private var mIsViewStub = false

    private var mLayoutContent: LinearLayout? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.uibiz_notice_view_for_nanjing, this, true)
        initView()
    }

    private fun initView() {
        mLayoutContent = findViewById(R.id.ll_root)
        mLayoutContent?.setOnClickListener {
            if (!mIsViewStub) {
                // The child is looked up on each click and reports whichever entry it is showing
                // now; this is null if the child holds no entries.
                mListener?.invoke(findViewById<ScrollNoticeViewForNanjing>(R.id.scroll_notice_view)?.currentEntity)
            }
        }
    }

    /**
     * 设置公告
     *
     * @param entities
     */
    fun setNotices(entities: List<NoticeEntityForNanjing>?) {
        val notices: List<NoticeEntityForNanjing>?
        val gravity: Int
        // Null and empty lists both take the placeholder branch, so the child always gets at least
        // one entry.
        if (entities.isNullOrEmpty()) {
            mIsViewStub = true
            val tempNotices = ArrayList<NoticeEntityForNanjing>()
            val noticeEntity = NoticeEntityForNanjing()
            noticeEntity.msgTitle = context.getString(R.string.uibiz_no_notice)
            tempNotices.add(noticeEntity)
            notices = tempNotices
            // INVISIBLE keeps the icon's space in the layout, while GONE below removes the title's
            // space as well.
            findViewById<ImageView>(R.id.iv_load_more)?.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_notice_title)?.visibility = View.GONE
            gravity = Gravity.CENTER
        } else {
            mIsViewStub = false
            notices = entities
            findViewById<ImageView>(R.id.iv_load_more)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_notice_title)?.visibility = View.VISIBLE
            gravity = Gravity.START
        }
        // Gravity must be set before the child's setNotices call, because that call is what
        // applies contentGravity to the child's two text views.
        findViewById<ScrollNoticeViewForNanjing>(R.id.scroll_notice_view)?.contentGravity = gravity
        findViewById<ScrollNoticeViewForNanjing>(R.id.scroll_notice_view)?.setNotices(notices)
    }

    fun startPlaying() {
        findViewById<ScrollNoticeViewForNanjing>(R.id.scroll_notice_view)?.startPlaying()
    }

    fun stopPlaying() {
        findViewById<ScrollNoticeViewForNanjing>(R.id.scroll_notice_view)?.stopPlaying()
    }
}
