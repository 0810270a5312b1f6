/*
 * Links the ride-code screen's parent RecyclerView to the views around it. initStatusLinkRv keeps
 * a running vertical scroll total from each onScrolled dy. It moves scrollBgLayout by that total
 * and fades the passed view in over the first height pixels. scrollToPosition smooth-scrolls to an
 * item, then, once that item is laid out, scrolls again so its top sits just under the status bar.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.torderix.metro.homebusiness_common.databinding.HomeBusinessContainerRidecodeFragmentBinding
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.metro.tools.ToolBox

class StatusViewHandlerImpl : StatusViewHandler {

    /**
     * Running sum of dy across scroll events, reset to 0 whenever the list reports it is at the
     * very top.
     */
    var verticalOffset = 0
    private var lastVerticalOffset = 0
    /**
     * Scroll distance over which the view fades from fully transparent to opaque.
     */
    private var height = 1000f
    private val TAG = "StatusViewHandlerImpl"
    override fun initStatusLinkRv(
        binding: HomeBusinessContainerRidecodeFragmentBinding,
        view: View,
    ) {

        binding.parentRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                verticalOffset += dy //累加y值
                //RecyclerView.computeVerticalScrollOffset()可判断recycler 当前部位，
                val offset = recyclerView.computeVerticalScrollOffset()
                // Resetting when the list reports offset 0 returns the background and the fade
                // exactly to their starting state at the top, whatever the sum of dy was.
                if(offset==0){
                    verticalOffset=0
                }
                if(BwtAutoModuleRegister.debug) {
                    val scrollState: String
                    if (verticalOffset > lastVerticalOffset) {
                        scrollState = "向下滚动"
                    } else if (verticalOffset < lastVerticalOffset) {
                        scrollState = "向上滚动"
                    } else {
                        scrollState = "没有滚动"
                    }
                    // lastVerticalOffset is updated only inside this debug block and is used only
                    // for the log.
                    lastVerticalOffset = verticalOffset;
                    Log.d(
                        "RecyclerView onScrolled ", "$scrollState,偏移量: ${
                            recyclerView.computeVerticalScrollOffset()
                        },mdy: $verticalOffset"
                    )
                }
                //位移背景图片
                binding.scrollBgLayout.scrollTo(0, verticalOffset)
                //渐变
                if (verticalOffset >= height) {
                    view.alpha = 1f
                } else {
                    // Example: a total of 250 gives alpha 0.25; 1000 or more gives full opacity,
                    // and 0 leaves the view fully transparent.
                    val alpha = verticalOffset / height
                    view.alpha = alpha
                }

            }
        })

    }


    /**
     * 平滑的滚动到某个item位置并对齐在屏幕顶部
     * @param position 滚动到的item位置
     */
    override fun scrollToPosition(    binding: HomeBusinessContainerRidecodeFragmentBinding,position: Int) {
        val recyclerView=binding.parentRv
        val layoutManager = recyclerView.layoutManager
        recyclerView.smoothScrollToPosition(position)
        if(position==0)return
        recyclerView.viewTreeObserver.addOnPreDrawListener(object :ViewTreeObserver.OnPreDrawListener{
            /*获取到该item的view*/
            override fun onPreDraw(): Boolean {
                layoutManager?.let {
                    /*获取到该item距离顶部的高度*/
                    // Kept until the smooth scroll has laid the item out, then removed so the
                    // alignment runs once.
                    val view = it.findViewByPosition(position) ?: return true
                    recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                    // Example: an item whose top is at 400 px, with a 60 px status bar, is
                    // scrolled up by 340 px, which leaves its top just under the status bar.
                    val statusBarHeight = ToolBox.getStatusBarHeight()

                    Log.i(TAG, "滚动偏移量onPreDraw: ${view.top - statusBarHeight}")
                    /*对齐到屏幕顶部的方式是将该item移动到屏幕的最顶部位置*/
                    recyclerView.smoothScrollBy(0, view.top-statusBarHeight)
                }
                /*返回true，表示继续本次渲染*/
                return true
            }
        })
    }
}
