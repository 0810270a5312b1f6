/*
 * Draws a horizontally scrolling tab bar that drives a ViewPager. setTabObjects supplies the
 * TabBean list and its count, and setViewPager registers this view as the pager's page-change
 * listener before calling notifyDataSetChanged. That call builds one TabContentView per bean
 * inside a HefeiIcsRelativeLayout; each one holds a TabIconView (inflated icon and title) and a
 * dot image that starts hidden. Tab clicks either open a router URL or change the pager page, and
 * pager callbacks come back into setCurrentItem, which marks one tab selected and reloads its
 * title colour and Glide icon after applying skin-theme overrides. Call setTabObjects before
 * setViewPager, because tab widths divide by the stored count and the rebuild needs both a pager
 * and a non-empty list.
 */
package com.torderix.metro.tabindicator.widget.hefei

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.torderix.metro.R
import com.torderix.metro.language.LocaleUtil
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.skinlib.storage.SkinHelper
import com.torderix.metro.tabindicator.MainTabModule
import com.torderix.metro.tabindicator.TabBean
import com.torderix.metro.tabindicator.util.Utils
import com.torderix.metro.tabindicator.widget.PageIndicator
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.StringUtil
import com.torderix.router.Router

import org.greenrobot.eventbus.EventBus

class HefeiTabPageIndicatorBigIcon(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs), PageIndicator {
    /**
     * Positions in this list are the tab indexes the click listener uses to look up the bean
     * behind a tapped tab.
     */
    private var mTabObjects: MutableList<TabBean>? = ArrayList()
    /**
     * Last index passed to setCurrentItem; the rebuild clamps it and the measure pass restores it.
     */
    private var mSelectedTabIndex = 0
    /**
     * Shared by every tab's addHot, so after a rebuild it holds the dot layout params of the tab
     * created last.
     */
    var mParamsImageView: RelativeLayout.LayoutParams? = null
    private val mTabLayout: HefeiIcsRelativeLayout

    private var mViewPager: ViewPager? = null

    private var mTabSelector: Runnable? = null
    private var mMaxTabWidth = 0
    private var mListener: ViewPager.OnPageChangeListener? = null
    /**
     * Starts at 1 and is replaced by the list size in setTabObjects. An empty list sets it to
     * zero, but notifyDataSetChanged then returns before any tab is built, so no tab width is
     * divided by it.
     */
    private var mCount = 1
    /**
     * Click counting lives in this single listener object, so the count and last click time are
     * shared across all tabs.
     */
    private val mTabClickListener: View.OnClickListener = object : View.OnClickListener {
        private var clickTimesCount = 0
        private var lastClickTime: Long = 0

        override fun onClick(v: View?) {
            val tabView = v as TabContentView?
            val bean = mTabObjects?.get(tabView!!.index)
            // Activity tabs only navigate through the router by their routerUrl; the pager page
            // and the selection stay as they were.
            if (bean!!.isActivity) {
                Router.getInstance().buildWithUrl(bean.routerUrl).navigation(context)
                return
            } else {
                val oldSelected = mViewPager?.currentItem
                val newSelected = tabView!!.index
                mViewPager?.setCurrentItem(newSelected)
                // Tapping the tab that is already current fires onTabReselected, compared against
                // the pager item read before the change.
                if (oldSelected != null && oldSelected == newSelected && mTabReselectedListener != null) {
                    mTabReselectedListener?.onTabReselected(newSelected)
                }


                // 连续快速点击最后一个tab 10次时发送事件
                if (mTabObjects != null && newSelected == mTabObjects!!.size - 1) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Only clicks on the last tab update these fields. A click within 2000 ms of
                    // the previous one raises the count, and a slower click resets it to 1. For
                    // example, ten clicks 500 ms apart reach a count of 10 on the tenth click.
                    if (currentTimeMillis - lastClickTime < 2000) {
                        clickTimesCount++
                    } else {
                        clickTimesCount = 1
                    }
                    lastClickTime = currentTimeMillis
                    // The count is not reset after posting, so every further quick click past the
                    // tenth posts the CommBizEvent again.
                    if (clickTimesCount >= 10) {
                        EventBus.getDefault()
                            .post(CommBizEvent("BWTOpenBackDoor", ""))
                    }
                }
            }
        }
    }
    private val mDiffValue = 27
    private var mTabReselectedListener: OnTabReselectedListener? = null
    /**
     * Width read once from Utils.getWidth at construction. Each tab gets this width divided by
     * mCount, regardless of the view's measured width.
     */
    private val mWidth: Int
    private val mContext: Context = context

    init {
        //隐藏横向的滚动条
        isHorizontalScrollBarEnabled = false
        mTabLayout = HefeiIcsRelativeLayout(context)
        addView(mTabLayout)

        mWidth = Utils.getWidth(mContext)
    }

    override fun setTabObjects(tabObjects: MutableList<TabBean>) {
        mTabObjects = tabObjects
        // Only stores the data; tabs are rebuilt when notifyDataSetChanged runs.
        mCount = tabObjects.size
    }

    fun setOnTabReselectedListener(listener: OnTabReselectedListener?) {
        this.mTabReselectedListener = listener
    }

    interface OnTabReselectedListener {
        /**
         * Callback invoked when a tab is reselected. This method will be invoked when the currently
         * selected tab is tapped.
         *
         * @param position Position of the current center item.
         */
        fun onTabReselected(position: Int)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // An exact width spec makes the scroll view fill its viewport, so tabs narrower in total
        // than the bar are stretched to its width.
        val lockedExpanded = widthMode == MeasureSpec.EXACTLY
        isFillViewport = lockedExpanded
        val childCount = mTabLayout?.getChildViewCount()
        if (childCount != null) {
            when (childCount) {
                0, 1 -> mMaxTabWidth = -1
                else -> mMaxTabWidth = if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
                    if (childCount > 2) {
                        (MeasureSpec.getSize(widthMeasureSpec) * 0.4f).toInt()
                    } else {
                        MeasureSpec.getSize(widthMeasureSpec) / childCount
                    }
                } else {
                    -1
                }
            }
        }

        val oldWidth = measuredWidth
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val newWidth = measuredWidth
        // When a fixed-width bar changes size, the current selection is reapplied to the rebuilt
        // layout, but only once a pager is bound, since setCurrentItem throws without one.
        if (lockedExpanded && oldWidth != newWidth && mViewPager != null) {
            setCurrentItem(mSelectedTabIndex)
        }
    }

    private fun animateToTab(position: Int) {
        val tabView = mTabLayout?.getChildViewAt(position)
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector)
        }
        mTabSelector = Runnable {
            if (tabView != null) {
                val scrollPos = tabView.left - (width - tabView.width) / 2
                smoothScrollTo(scrollPos, 0)
            }
            mTabSelector = null
        }
        post(mTabSelector)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A selector runnable still pending from before the detach is posted again, and
        // onDetachedFromWindow removes it so it does not run while the view is off screen.
        if (mTabSelector != null) {
            post(mTabSelector)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector)
        }
    }

    private fun addTab(
        index: Int,
        text: CharSequence?,
        textEn: CharSequence?,
        unSelectPic: String,
        selectPic: String,
        unSelectPicDefault: Int,
        selectPicDefault: Int,
        unSelectColor: String?,
        selectColor: String?,
        isBig: Boolean
    ) {
        // All fields must be set before initTab, because initTab copies them into the inner
        // TabIconView at that moment.
        val tabView = TabContentView(context)
        tabView.index = index
        tabView.mSelectColor = selectColor
        tabView.mUnSelectColor = unSelectColor
        tabView.mSelectPic = selectPic
        tabView.mUnSelectPic = unSelectPic
        // The English title is used only when the user locale is exactly "en-US" and textEn is
        // non-empty; otherwise the default name is shown.
        tabView.title =
            if ("en-US" != LocaleUtil.getUserLocale(mContext) || TextUtils.isEmpty(textEn)) {
                text
            } else {
                textEn
            }
        tabView.mIsBig = isBig
        tabView.mUnSelectPicDefault = unSelectPicDefault
        tabView.mSelectPicDefault = selectPicDefault
        tabView.setOnClickListener(mTabClickListener)
        tabView.initTab()
        // For example, a width of 1080 px and five tabs give each child 216 px.
        mTabLayout?.addChildView(tabView, mWidth / mCount, isBig)
    }

    /**
     * 显示/隐藏tab的红点
     */
    fun showOrHideDot(showOrHide: Boolean, index: Int) {
        // The cast requires an existing TabContentView at this index.
        val childView = mTabLayout?.getChildViewAt(index)
        (childView as TabContentView).showOrHideDot(showOrHide)
    }

    override fun getTabContentView(index: Int): View? {
        return mTabLayout?.getChildViewAt(index)
    }


    override fun onPageScrollStateChanged(arg0: Int) {
        // The three pager callbacks below forward to the listener set through
        // setOnPageChangeListener; onPageSelected also moves the tab highlight first.
        if (mListener != null) {
            mListener?.onPageScrollStateChanged(arg0)
        }
    }

    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
        if (mListener != null) {
            mListener?.onPageScrolled(arg0, arg1, arg2)
        }
    }

    override fun onPageSelected(arg0: Int) {
        setCurrentItem(arg0)
        if (mListener != null) {
            mListener?.onPageSelected(arg0)
        }
    }

    /**
     * Binding the same pager twice does nothing; binding a new pager removes this listener from
     * the old one first.
     */
    override fun setViewPager(view: ViewPager) {
        if (mViewPager == view) {
            return
        }
        if (mViewPager != null) {
            mViewPager?.removeOnPageChangeListener(this)
        }
        // A pager without an adapter is rejected before any state changes.
        view.adapter ?: throw IllegalStateException("ViewPager does not have adapter instance.")

        mViewPager = view
        view.addOnPageChangeListener(this)
        notifyDataSetChanged()
    }

    override fun notifyDataSetChanged() {
        // Without a bound pager or with a null or empty list, nothing is rebuilt and the old tabs
        // stay.
        if (mTabLayout != null && mViewPager != null && !mTabObjects.isNullOrEmpty()) {
            mTabLayout.removeAllChildView()
            val count: Int = mTabObjects?.size ?: 0
            var tabBean: TabBean?
            for (i in 0 until count) {
                tabBean = mTabObjects?.get(i)
                // A null entry is skipped, but the loop index i is still passed on, so tab indexes
                // keep matching positions in mTabObjects.
                if (tabBean != null) {
                    var name = tabBean.routerName
                    var switchName = tabBean.switchName
                    if (TextUtils.isEmpty(name)) {
                        name = ""
                    }
                    if (TextUtils.isEmpty(switchName)) {
                        switchName = ""
                    }
                    val text: CharSequence = name ?: ""
                    val textEn: CharSequence = switchName ?: ""
                    val unSelectPic = tabBean.iconUnsel ?: ""
                    val selectPic = tabBean.iconSel ?: ""
                    val unSelectColor = tabBean.colorUnsel
                    val selectColor = tabBean.colorSel
                    val selectPicDefault = tabBean.defaultIconSel
                    val unSelectPicDefault = tabBean.defaultIconUnsel
                    val isBig = tabBean.isBig
                    addTab(
                        i,
                        text,
                        textEn,
                        unSelectPic,
                        selectPic,
                        unSelectPicDefault,
                        selectPicDefault,
                        unSelectColor,
                        selectColor,
                        isBig
                    )
                }
            }
            // Keeps the selection in range after the list shrinks; for example, a stored index of
            // 7 with five tabs becomes 4.
            if (mSelectedTabIndex >= count) {
                mSelectedTabIndex = count - 1
            }
            setCurrentItem(mSelectedTabIndex)
            requestLayout()
        }
    }

    override fun setViewPager(view: ViewPager, initialPosition: Int) {
        setViewPager(view)
        setCurrentItem(initialPosition)
    }

    /**
     * Updates both the pager and every child. Only the child whose position equals item is
     * selected, and each child reloads its title colour and icon for its new state.
     */
    override fun setCurrentItem(item: Int) {
        if (mViewPager == null) {
            throw IllegalStateException("ViewPager has not been bound.")
        }
        mSelectedTabIndex = item
        mViewPager?.currentItem = item
        val tabCount = mTabLayout?.getChildViewCount() ?: 0
        for (i in 0 until tabCount) {
            val child = mTabLayout?.getChildViewAt(i)
            val isSelected = i == item
            child!!.isSelected = isSelected
            (child as TabContentView).setSelect(isSelected)
        }
    }

    override fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        mListener = listener
    }

    /**
     * One tab cell: a RelativeLayout holding the icon-and-title view and the dot image above it.
     */
    private inner class TabContentView(private val mContext: Context) :
        RelativeLayout(this@HefeiTabPageIndicatorBigIcon.context) {
        var index = 0
        var title: CharSequence? = null
        var mSelectColor: String? = null
        var mUnSelectColor: String? = null
        var mSelectPic: String? = null
        var mUnSelectPic: String? = null

        private var tabView: TabIconView? = null
        var mIsBig: Boolean? = null

        var mSelectPicDefault: Int? = null
        var mUnSelectPicDefault: Int? = null

        private var dotView: ImageView? = null


        /**
         * Copies this cell's settings into a new TabIconView, sizes the icon and title, then sets
         * the title text.
         */
        fun initTab() {
            tabView = mContext?.let { TabIconView(it) }
            tabView!!.index = index
            tabView!!.mSelectColor = mSelectColor
            tabView!!.mUnSelectColor = mUnSelectColor
            tabView!!.mSelectPic = mSelectPic
            tabView!!.mUnSelectPic = mUnSelectPic
            tabView!!.mIsBig = mIsBig
            tabView!!.mUnSelectPicDefault = mUnSelectPicDefault
            tabView!!.mSelectPicDefault = mSelectPicDefault
            tabView!!.initIconView()
            tabView!!.isFocusable = true
            tabView!!.setText(title)

            // The inner view gets the same per-tab width as the cell and is anchored to the cell's
            // bottom.
            val params = LayoutParams(
                this@HefeiTabPageIndicatorBigIcon.mWidth / mCount,
                LayoutParams.WRAP_CONTENT
            )
            params.addRule(ALIGN_PARENT_BOTTOM)
            if (MainTabModule.isShowSmallTabIcon()) {
            } else {
                params.addRule(ALIGN_PARENT_TOP)
            }
            tabView?.layoutParams = params
            addView(tabView)
            addHot()

        }

        /**
         * The dot starts invisible and is shown only through showOrHideDot.
         */
        private fun addHot() {
            dotView = mContext?.let { ImageView(it) }
            dotView!!.setImageResource(R.mipmap.tab_ic_bottom_dot)
            dotView!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
            dotView!!.setPadding(Utils.dip2px(mContext, 20f), 0, 0, 0)
            dotView!!.visibility = View.INVISIBLE
            mParamsImageView =
                RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            mParamsImageView!!.addRule(ALIGN_PARENT_BOTTOM)
            // The dot's left margin is 44 dp for big tabs and half the tab width otherwise; for
            // example, 216 px tabs put it 108 px from the left edge.
            val itemWidth =
                if (mIsBig == true) DensityUtil.dp2px(mContext, 44f) else this@HefeiTabPageIndicatorBigIcon.mWidth / mCount / 2
            // The bottom margin lifts the dot 50 dp on big tabs and 32 dp on normal ones.
            val i = DensityUtil.dp2px(mContext, if (mIsBig == true) 50f else 32f)
            mParamsImageView!!.setMargins(itemWidth, 0, 0, i)
            addView(dotView, mParamsImageView)
        }

        fun setSelect(isSelect: Boolean) {
            tabView?.setSelect(isSelect)
        }

        /**
         * 显示或隐藏红点
         *
         * @param show true=显示红点，false=影藏
         */
        fun showOrHideDot(show: Boolean) {
            // Uses INVISIBLE rather than GONE, so hiding the dot keeps its space in the layout.
            if (dotView != null) {
                dotView!!.visibility = if (show) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /** 这个是主题设置 */
    private fun getThemeColor(color: String?): String? {
        // Null or empty input returns null so callers keep their current colour. A value without a
        // leading '#' gets one; for example, "ff0000" becomes "#ff0000".
        if (color.isNullOrEmpty()) {
            return null
        } else {
            return if (color[0] == '#') color else "#$color"
        }
    }

    /**
     * Icon above title, inflated from hp_tab_item_view. It loads the selected or unselected
     * picture and colour on each setSelect.
     */
    private inner class TabIconView(private val mContext: Context) :
        LinearLayout(this@HefeiTabPageIndicatorBigIcon.context) {
        private var mIcon: ImageView? = null
        private var mTitle: TextView? = null
        var index = 0
        var mSelectColor: String? = null
        var mUnSelectColor: String? = null
        var mSelectPic: String? = null
        var mUnSelectPic: String? = null
        var mIsBig: Boolean? = null
        var mSelectPicDefault: Int? = null
        var mUnSelectPicDefault: Int? = null

        init {
            LayoutInflater.from(mContext).inflate(R.layout.hp_tab_item_view, this)
            mIcon = findViewById(R.id.tab_tab_bottom_icon)
            mTitle = findViewById(R.id.tab_tab_bottom_title)
        }

        fun initIconView() {
            val picWidth: Int
            val textMarginTop: Int
            // Big icons use the big size with no gap above the title; normal icons use the normal
            // size plus a top margin on the title.
            if (mIsBig == true) {
                /**
                 * 大图标
                 */
                picWidth = context.resources.getDimensionPixelSize(R.dimen.tab_icon_size_big)
                textMarginTop = 0
            } else {
                /**
                 * 小图标
                 */
                picWidth = context.resources.getDimensionPixelSize(R.dimen.tab_icon_size_normal)
                textMarginTop = context.resources.getDimensionPixelSize(R.dimen.tab_text_drawable_padding)
            }
            val layoutParams = LayoutParams(picWidth, picWidth)
            mIcon?.layoutParams = layoutParams //设置图片的大小

            val textParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            textParams.setMargins(0, textMarginTop, 0, 0) //文字的margin值
            mTitle?.layoutParams = textParams //设置文字的margin值

            // Visibility follows the MainTabModule flags: only normal tabs can lose the icon, and
            // only big tabs can lose the title.
            if (isHideSmallTabIcon()) {
                mIcon?.visibility = View.GONE
            } else {
                mIcon?.visibility = View.VISIBLE
            }
            mTitle?.visibility = if (isHideBigTabText()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        fun setText(title: CharSequence?) {
            mTitle?.text = title
        }


        /**
         * 不显示小图标 并且是小图标
         *
         * @return
         */

        fun isHideSmallTabIcon(): Boolean {
            // True only when mIsBig is exactly false, so a null mIsBig never hides the icon.
            return !MainTabModule.isShowSmallTabIcon() && mIsBig == false
        }

        /**
         * 不显示文字 并且显示大的图标的时候
         *
         * @return
         */
        fun isHideBigTabText(): Boolean {
            // True only when mIsBig is exactly true and big-tab text is turned off.
            return !MainTabModule.isShowBigTabText() && mIsBig == true
        }


        fun setSelect(isSelect: Boolean) {
            // The skin is applied on every selection change, so theme values replace the stored
            // colours and pictures before they are read.
            applySkin()
            var colorValue = if (isSelect) mSelectColor else mUnSelectColor
            val drawableRes = if (isSelect) mSelectPicDefault else mUnSelectPicDefault
            val iconUrl = if (isSelect) mSelectPic else mUnSelectPic
            // An empty colour leaves the current text colour. A non-empty value goes to
            // Color.parseColor, which throws on a string it cannot parse.
            if (!StringUtil.isEmpty(colorValue)) {
                mTitle?.setTextColor(Color.parseColor(colorValue))
            }
            mIcon?.let {
                // A default resource of null or 0 means no placeholder; otherwise the same
                // drawable shows while loading and if the load fails.
                if (drawableRes == null || drawableRes == 0) {
                    Glide.with(it).load(iconUrl).fitCenter().dontAnimate().into(it)
                } else {
                    Glide.with(it).load(iconUrl).placeholder(drawableRes).error(drawableRes)
                        .fitCenter().dontAnimate().into(it)
                }
            }
        }

        /**
         * Each value is overwritten only when the current theme provides it. The result is written
         * back into the fields, so it stays in effect for later calls.
         */
        private fun applySkin() {
            val skinEntity = SkinHelper.getCurrentTheme()
            skinEntity?.let {
                //主题切换，动态更改图标和文字颜色
                it.theme_config?.let {
                    mSelectColor = getThemeColor(it.BWTBottomSelectTextColor) ?: mSelectColor
                    mUnSelectColor =
                        getThemeColor(it.BWTBottomUnselectTextColor) ?: mUnSelectColor
                    // The theme has per-tab images only for indexes 0 to 2; later tabs keep the
                    // pictures from their TabBean.
                    mSelectPic = when (index) {
                        0 -> it.BWTBottomTabSelectImg1
                        1 -> it.BWTBottomTabSelectImg2
                        2 -> it.BWTBottomTabSelectImg3
                        else -> mSelectPic
                    } ?: mSelectPic
                    mUnSelectPic = when (index) {
                        0 -> it.BWTBottomTabUnselectImg1
                        1 -> it.BWTBottomTabUnselectImg2
                        2 -> it.BWTBottomTabUnselectImg3
                        else -> mUnSelectPic
                    } ?: mUnSelectPic
                }
            }
        }

    }

    companion object {
        private const val EMPTY_TITLE = ""
    }
}
