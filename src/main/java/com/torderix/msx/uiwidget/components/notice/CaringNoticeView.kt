/*
 * Wraps a scrolling notice view together with a title label. setNotices either passes the real
 * notices with start alignment, or builds a single placeholder notice with centered text and hides
 * the label. Tapping the announcement area hands the scroll view's currentEntity to mListener, but
 * only while real notices are shown. startPlaying and stopPlaying just delegate to the scroll
 * view.
 */
package com.torderix.msx.uiwidget.components.notice

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing
import com.torderix.msx.uiwidget.R

class CaringNoticeView : FrameLayout {

    var mListener : ((NoticeEntityForNanjing?) -> Unit)? = null
    /**
     * True while the placeholder is showing; the click handler checks it so that the placeholder
     * entity is never sent to mListener.
     */
    private var mIsViewStub = false
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ){
        LayoutInflater.from(context).inflate(R.layout.uibiz_caring_notice_view, this)
        findViewById<LinearLayout>(R.id.ll_announce_view)?.setOnClickListener{
            if (!mIsViewStub) {
                mListener?.invoke(findViewById<ScrollNoticeViewForNanjing>(R.id.scroll_notice_view)?.currentEntity)
            }
        }
    }

    fun setNotices(entities : List<NoticeEntityForNanjing>?){
        var gravity = Gravity.CENTER
        var noticeEntityForNanjings : List<NoticeEntityForNanjing>? = null
        // Null and empty lists both take the placeholder branch, and both branches overwrite the
        // initial values of gravity and the list above.
        if (entities != null && entities.isNotEmpty()){
            mIsViewStub = false
            findViewById<TextView>(R.id.tv_notice_title)?.visibility = View.VISIBLE
            noticeEntityForNanjings = entities
            gravity = Gravity.START
        } else {
            //没有公告时展示一条占位提示
            mIsViewStub = true
            var stubEntities : ArrayList<NoticeEntityForNanjing> = ArrayList()
            var entity = NoticeEntityForNanjing()
            // The placeholder carries only a title, which is the no-notice string.
            entity.msgTitle = context.getString(R.string.uibiz_no_notice)
            stubEntities.add(entity)
            noticeEntityForNanjings = stubEntities
            findViewById<TextView>(R.id.tv_notice_title)?.visibility = View.GONE
            gravity = Gravity.CENTER
        }

        findViewById<ScrollNoticeViewForNanjing>(R.id.scroll_notice_view)?.let {
            it.contentGravity = gravity
            it.setNotices(noticeEntityForNanjings)
        }
    }

    fun startPlaying(){
        findViewById<ScrollNoticeViewForNanjing>(R.id.scroll_notice_view)?.startPlaying()
    }

    fun stopPlaying(){
        findViewById<ScrollNoticeViewForNanjing>(R.id.scroll_notice_view)?.stopPlaying()
    }

}
