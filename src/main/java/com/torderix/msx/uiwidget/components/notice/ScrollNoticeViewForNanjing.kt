/*
 * A two-child ViewSwitcher that cycles through a list of notices, showing one title at a time.
 * setNotices fills the list, writes the current and next entries into the two child views, and
 * starts playback. startPlaying posts a runnable on the main handler that calls showNext once
 * every mDuration milliseconds. When each in-animation ends, showNextNotice advances mCurIndex and
 * preloads the following entry into the hidden child, so the two views take turns. Scrolling runs
 * only with two or more notices and stops when the view is detached.
 */
package com.torderix.msx.uiwidget.components.notice

import android.content.Context
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing
import com.torderix.metro.tools.ThreadUtil
import com.torderix.msx.uiwidget.R

/**
 * 滚动公告控件
 *
 * @see ViewSwitcher
 */
class ScrollNoticeViewForNanjing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewSwitcher(context, attrs) {

    /**
     * Index of the entry in currentView. setNotices resets it to 0, and showNextNotice wraps it
     * back to 0 after the last entry.
     */
    private var mCurIndex = 0

    /**
     * Fetched lazily in startPlaying and cleared on detach, so after reattaching, the next
     * startPlaying fetches it again.
     */
    private var mHandler: Handler? = null

    private val mNoticeEntities: MutableList<NoticeEntityForNanjing> = ArrayList()

    //滚动间隔
    private val mDuration: Long = DEFAULT_DURATION
    var contentGravity: Int? = Gravity.START

    /**
     * Null while the list is empty, for example before setNotices is called or after it is given
     * no entries.
     */
    val currentEntity: NoticeEntityForNanjing?
        get() = if (mCurIndex < mNoticeEntities.size) {
            mNoticeEntities[mCurIndex]
        } else {
            null
        }

    init {
        init(context)
    }

    override fun onDetachedFromWindow() {
        stopPlaying()
        // Until startPlaying sets the handler again, the runnable's repost and stopPlaying's
        // removeCallbacks do nothing.
        mHandler = null
        super.onDetachedFromWindow()
    }

    /**
     * 初始化信息
     *
     * @param context
     */
    private fun init(context: Context) {
        // Called twice because a ViewSwitcher holds exactly two children. Gravity here is the
        // START default; setNotices applies it again later.
        createContentLayout(context)
        createContentLayout(context)
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.uibiz_notice_in))
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.uibiz_notice_out))
        // onAnimationEnd fires after each switch, so the index advances only once the incoming
        // view has fully arrived.
        inAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                showNextNotice()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    /**
     * 创建单条通知界面
     *
     * @param context
     */
    private fun createContentLayout(context: Context) {
        val contentLayout = LayoutInflater.from(context).inflate(R.layout.uibiz_view_scroll_notice_text, null)
        val noticeTile = contentLayout.findViewById<TextView>(R.id.tv_notice_content)
        noticeTile.gravity = contentGravity ?: Gravity.START
        addView(contentLayout)
    }

    /**
     * 显示下一个通知
     */
    private fun showNextNotice() {
        if (mNoticeEntities.isEmpty()) return
        // Wraps around: with 3 entries and mCurIndex 2, the index becomes 0.
        if (mCurIndex + 1 < mNoticeEntities.size) {
            mCurIndex++
        } else {
            mCurIndex = 0
        }
        // After showNext, nextView is the child that just left the screen, so it is refilled with
        // the entry after the new current one.
        showNextView()
    }

    /**
     * 设置通知列表
     *
     * @param entities
     */
    fun setNotices(entities: List<NoticeEntityForNanjing>?) {
        // Stopping first keeps a pending runnable from switching views while the list is being
        // replaced.
        stopPlaying()
        mNoticeEntities.clear()
        mCurIndex = 0
        if (!entities.isNullOrEmpty())
            mNoticeEntities.addAll(entities)
        if (mNoticeEntities.isNotEmpty()) {
            // With one entry, both views get entry 0 because the next index wraps, and
            // startPlaying returns early, so the text stays still.
            showCurrentView()
            showNextView()
            startPlaying()
        }
        // Runs even for an empty list, so both children always pick up the latest contentGravity.
        children.forEach {
            it.findViewById<TextView>(R.id.tv_notice_content).gravity = contentGravity ?: Gravity.START
        }
    }

    private fun showCurrentView() {
        currentView.findViewById<TextView>(R.id.tv_notice_content)?.let {
            setContent(it, mNoticeEntities[mCurIndex])
        }
    }

    private fun showNextView() {
        nextView.findViewById<TextView>(R.id.tv_notice_content)?.let {
            val index = if (mCurIndex + 1 < mNoticeEntities.size) {
                mCurIndex + 1
            } else {
                0
            }
            setContent(it, mNoticeEntities[index])
        }
    }

    private fun setContent(textView: TextView, noticeEntity: NoticeEntityForNanjing?) {
        textView.text = if (noticeEntity == null) {
            null
        } else {
            getNoticeText(noticeEntity)
        }
        // Colour is set on every call because the two views are reused. Urgent entries get the
        // error colour, and all others get the tips colour.
        if (noticeEntity != null && noticeEntity.isUrgency()) {
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.uibiz_text_color_error))
        } else {
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.uibiz_text_color_tips))
        }
    }

    /**
     * 获取通知的文本内容
     *
     * @param entity
     * @return
     */
    private fun getNoticeText(entity: NoticeEntityForNanjing): SpannableStringBuilder? {
        // A null or empty title returns null, which leaves that view blank.
        if (!TextUtils.isEmpty(entity.msgTitle)) {
            return SpannableStringBuilder(entity.msgTitle)
        }
        return null
    }

    /**
     * 滚动播放
     */
    private val mScrollRunnable: Runnable = object : Runnable {
        override fun run() {
            showNext()
            // Each run schedules the next one, so switching repeats every mDuration until
            // removeCallbacks is called.
            mHandler?.postDelayed(this, mDuration)
        }
    }

    /**
     * 开始滚动播放
     */
    fun startPlaying() {
        // Clears any pending post first, so repeated calls never stack runnables and speed up the
        // rotation.
        stopPlaying()
        // Fewer than two entries leaves nothing to rotate.
        if (mNoticeEntities.size < 2) {
            return
        }
        if (mHandler == null) {
            mHandler = ThreadUtil.getMainHandler()
        }
        mHandler?.postDelayed(mScrollRunnable, mDuration)
    }

    /**
     * 停止滚动播放
     */
    fun stopPlaying() {
        mHandler?.removeCallbacks(mScrollRunnable)
    }

    companion object {
        /**
         * Milliseconds between switches, so a new notice slides in every 5 seconds.
         */
        private const val DEFAULT_DURATION = 5_000L
    }
}
