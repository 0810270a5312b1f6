/*
 * A RecyclerView that decides with its parent which of them handles a drag. On ACTION_DOWN it
 * records the touch point and whether the list is resting at its first item and at its last item.
 * On ACTION_MOVE it asks the parent not to intercept horizontal drags. It releases the parent on
 * vertical drags and on up or cancel.
 */
package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.ridecode.core.helper.CityHelper
import kotlin.math.abs

class RecyclerViewWrapper constructor(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    private var downX: Float? = null
    private var downY: Float? = null
    private var scrollToTop = true
    private var scrollToBottom = false

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                scrollToBottom = isScrollingBottom(this)
                scrollToTop = isScrollingTop(this)
            }
            MotionEvent.ACTION_MOVE -> {
                // Despite their names, these hold the down coordinates, and null means no
                // ACTION_DOWN has reached this method.
                val xDiff: Float? = downX
                val yDiff: Float? = downY

                if (xDiff == null || yDiff == null) {
                    requestDisallowIntercept(false)
                    return super.onInterceptTouchEvent(e)
                }

                // Horizontal drags stay with this list unless it cannot scroll either way
                if (abs(xDiff - e.x) > abs(yDiff - e.y)) {
                    // Both flags are true only when the first and last items both show while the
                    // list is idle, so the list has nothing to scroll.
                    if (scrollToTop && scrollToBottom) {
                        requestDisallowIntercept(false)
                    } else {
                        requestDisallowIntercept(true)
                    }
                } else {
                    requestDisallowIntercept(false)
                }

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                requestDisallowIntercept(false)
            }
        }

        return super.onInterceptTouchEvent(e)
    }

    private fun isScrollingTop(recyclerView: RecyclerView): Boolean {
        // The cast needs a LinearLayoutManager, or a subclass such as GridLayoutManager, to be set
        // before the first touch.
        val manager = recyclerView.layoutManager as LinearLayoutManager
        // When CityHelper.isHefei() is true, only a fully shown first item counts, so a partly
        // clipped item 0 does not mark the list as being at its start.
        val firstVisibleItem = if (CityHelper.isHefei()) {
            manager.findFirstCompletelyVisibleItemPosition()
        } else {
            manager.findFirstVisibleItemPosition()
        }
        val scrollState: Int = recyclerView.scrollState

        return firstVisibleItem == 0 && scrollState == SCROLL_STATE_IDLE
    }

    private fun isScrollingBottom(recyclerView: RecyclerView): Boolean {
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisibleItem = if (CityHelper.isHefei()) {
            manager.findLastCompletelyVisibleItemPosition()
        } else {
            manager.findLastVisibleItemPosition()
        }
        val visibleItemCount = manager.childCount
        val totalItemCount = manager.itemCount
        val scrollState = recyclerView.scrollState

        // For example, 10 items with last visible position 9 on an idle list give true. An empty
        // list reports -1, which equals 0 - 1, so the childCount check stops it from counting as
        // being at the end.
        return visibleItemCount > 0 && lastVisibleItem == (totalItemCount - 1) && scrollState == SCROLL_STATE_IDLE
    }

    private fun requestDisallowIntercept(disallow: Boolean = true) {
        parent.requestDisallowInterceptTouchEvent(disallow)
    }


}
