package com.torderix.metro.tabindicator.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.StringUtil
import com.torderix.router.Router

import org.greenrobot.eventbus.EventBus

/**
 * 主界面Tab
 */
class TabPageIndicatorBigIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):
        HorizontalScrollView(context, attrs), PageIndicator {

    private val mContext: Context = context
    private val mTabLayout: IcsRelativeLayout
    private var mViewPager: ViewPager? = null
    private var mListener: ViewPager.OnPageChangeListener? = null
    private var mSelectedTabIndex: Int = 0
    private var mMaxTabWidth: Int = 0
    private var mTabReselectedListener: OnTabReselectedListener? = null
    private var mTabObjects: List<TabBean>? = ArrayList()

    private var mCount: Int = 1
    var mParamsImageView: RelativeLayout.LayoutParams? = null

    private val mDiffValue: Int = 27

    private var mTabSelector: Runnable? = null

    private val mWidth: Int

    /**
     * The count is used as the divisor for every tab width, so set the list here before the tabs
     * are built. Before any call it stays 1.
     */
    override fun setTabObjects(mTabObjects: List<TabBean>) {
        this.mTabObjects = mTabObjects
        mCount = mTabObjects.size
    }

    fun setOnTabReselectedListener(listener: OnTabReselectedListener?) {
        mTabReselectedListener = listener
    }

    private val mTabClickListener = object : View.OnClickListener {
        private var clickTimesCount: Int = 0

        private var lastClickTime: Long = 0

        override fun onClick(view: View?) {
            val tabView = view as TabContentView
            val tabBean = mTabObjects!![tabView.index]
            // Activity tabs only navigate. They never change the pager selection or the click
            // counter.
            if (tabBean.isActivity) {
                Router.getInstance().buildWithUrl(tabBean.routerUrl).navigation(context)
            } else {
                val oldSelected = mViewPager?.getCurrentItem()
                val newSelected = tabView.index
                mViewPager?.setCurrentItem(newSelected)
                // The old index is read before setCurrentItem, so the reselect callback fires only
                // when the pager was already on the tapped tab.
                if (oldSelected != null && oldSelected == newSelected && mTabReselectedListener != null) {
                    mTabReselectedListener?.onTabReselected(newSelected)
                }
                // 2秒内连续点击最后一个Tab达10次时发送后门事件
                if (mTabObjects != null) {
                    if (newSelected == mTabObjects!!.size - 1) {
                        val curTimeMillis = System.currentTimeMillis()
                        // A gap of 2000 ms or more restarts the count at 1. The count is never
                        // reset after the event fires, so every further quick click on the last
                        // tab posts the event again.
                        if (curTimeMillis - lastClickTime < 2000) {
                            clickTimesCount++
                        } else {
                            clickTimesCount = 1
                        }
                        lastClickTime = curTimeMillis
                        if (clickTimesCount >= 10) {
                            EventBus.getDefault().post(CommBizEvent("BWTOpenBackDoor", ""))
                        }
                    }
                }
            }
        }
    }
    companion object {
        private const val EMPTY_TITLE = ""
    }

    init {
        mWidth = Utils.getWidth(context)
        isHorizontalScrollBarEnabled = false
        mTabLayout = IcsRelativeLayout(mContext)
        mTabLayout.setLayoutParams(ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        addView(mTabLayout)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val lockedExpanded = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY
        // The scroller fills its viewport only when the parent fixes the width exactly.
        isFillViewport = lockedExpanded

        val childCount = mTabLayout.childViewCount
        // The width cap depends on the tab count. With 3 or more tabs it is 40% of the given width
        // (1080 px gives 432), with exactly 2 it is half (540), and otherwise it is -1.
        mMaxTabWidth = if (childCount > 1 && (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY || View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                (View.MeasureSpec.getSize(widthMeasureSpec) * 0.4f).toInt()
            } else {
                View.MeasureSpec.getSize(widthMeasureSpec) / 2
            }
        } else {
            -1
        }
        val oldWidth = measuredWidth
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val newWidth = measuredWidth
        // Widths are compared around super.onMeasure so the tabs are re-centred only when an
        // exact-width measure changes the size.
        if (lockedExpanded && oldWidth != newWidth && mViewPager != null) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(mSelectedTabIndex)
        }
    }

    private fun animateToTab(position: Int) {
        val tabView = mTabLayout.getChildViewAt(position)
        // Only one scroll request is kept pending. A newer request cancels the older one.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector)
        }
        mTabSelector = Runnable {
            if (tabView != null) {
                // This centres the tab in the scroller. For a tab at left 600 px and 200 px wide
                // in a 1080 px scroller, the result is 600 - (1080 - 200) / 2 = 160.
                val scrollPos = tabView.left - (width - tabView.width) / 2
                smoothScrollTo(scrollPos, 0)
            }
            // Clearing the field marks the scroll as done, so a later attach does not replay it.
            mTabSelector = null
        }
        post(mTabSelector)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching removes the callback but keeps the reference, so a scroll that did not run is
        // posted again here.
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector)
        }
    }

    private fun addTab(index: Int, title: CharSequence?, titleEn: CharSequence?, unSelectIcon: String?, selectIcon: String?, unSelectIconDefault: Int, selectIconDefault: Int, unSelectColor: String?, selectColor: String?, isBig: Boolean) {
        val context = getContext()

        val tabWrapper = TabContentView(context)
        tabWrapper.index = index
        tabWrapper.mSelectColor = selectColor
        tabWrapper.mUnSelectColor = unSelectColor
        tabWrapper.mSelectPic = selectIcon
        tabWrapper.mUnSelectPic = unSelectIcon
        // The English title is used only when the locale is exactly "en-US" and the English name
        // is not empty. Otherwise the default title is used.
        if ("en-US" == LocaleUtil.getUserLocale(mContext) && titleEn != null && titleEn.isNotEmpty()) {
            tabWrapper.title = titleEn
        } else {
            tabWrapper.title = title
        }
        tabWrapper.mIsBig = isBig
        tabWrapper.mUnSelectPicDefault = unSelectIconDefault
        tabWrapper.mSelectPicDefault = selectIconDefault
        tabWrapper.setOnClickListener(mTabClickListener)
        tabWrapper.initTab()
        // Each cell gets an equal share of the screen width, for example 1080 / 5 = 216 px per
        // tab.
        val cellWidth = mWidth / mCount
        mTabLayout.addChildView(tabWrapper, cellWidth, isBig)
    }

    fun showOrHideDot(show: Boolean, position: Int) {
        val childView = mTabLayout.getChildViewAt(position)
        (childView as TabContentView).showOrHideDot(show)
    }

    override fun getTabContentView(position: Int): View? {
        return mTabLayout.getChildViewAt(position)
    }

    override fun onPageScrollStateChanged(arg0: Int) {
        if (mListener != null) {
            mListener?.onPageScrollStateChanged(arg0)
        }
    }

    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
        if (mListener != null) {
            mListener!!.onPageScrolled(arg0, arg1, arg2)
        }
    }

    override fun onPageSelected(arg0: Int) {
        // The tab highlight follows the pager before the outer listener hears of the change.
        setCurrentItem(arg0)
        if (mListener != null) {
            mListener?.onPageSelected(arg0)
        }
    }

    override fun setViewPager(view: ViewPager) {
        // Binding the same pager again is a no-op, so this view is never added as its listener
        // twice.
        if (mViewPager == view) {
            return
        }
        if (mViewPager != null) {
            mViewPager?.removeOnPageChangeListener(this)
        }
        // A pager without an adapter is rejected before it is stored or listened to.
        view.adapter ?: throw IllegalStateException("ViewPager does not have adapter instance.")

        mViewPager = view
        view.addOnPageChangeListener(this)
        notifyDataSetChanged()
    }

    override fun setViewPager(view: ViewPager, initialPosition:Int) {
        setViewPager(view)
        setCurrentItem(initialPosition)
    }

    override fun notifyDataSetChanged() {
        // Nothing is built until both a pager is bound and the tab list is non-empty.
        if(mTabLayout == null || mViewPager == null || mTabObjects == null || mTabObjects!!.isEmpty()){
            return
        }
        // All tab views are rebuilt from the list on every call.
        mTabLayout.removeAllChildView()
        val count = mTabObjects!!.size
        for (i in 0 until count) {
            val tabBean = mTabObjects!![i]
            if(tabBean != null) {
                val routerName = tabBean.routerName
                val tabName: CharSequence = if (TextUtils.isEmpty(routerName)) {
                    EMPTY_TITLE
                } else {
                    routerName!!
                }
                val switchName = tabBean.switchName
                // An empty English name falls back to the default title when the tab is added.
                val swicthTabName: CharSequence = if (TextUtils.isEmpty(switchName)) {
                    EMPTY_TITLE
                } else {
                    switchName!!
                }
                val tabIconUnselect = tabBean.iconUnsel
                val tabIconSel = tabBean.iconSel
                val colorUnselect = tabBean.colorUnsel
                val colorSel = tabBean.colorSel
                val iconDefSel = tabBean.defaultIconSel
                val iconDefUnsel = tabBean.defaultIconUnsel
                val isBig = tabBean.isBig
                addTab(i, tabName, swicthTabName, tabIconUnselect, tabIconSel, iconDefUnsel, iconDefSel, colorUnselect, colorSel, isBig)
            }
        }

        // The selection is clamped when the list shrinks. For example, index 4 with 3 tabs becomes
        // 2.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1
        }
        // This also moves the pager and refreshes the selected state of every tab.
        setCurrentItem(mSelectedTabIndex)
        requestLayout()
    }

    override fun setCurrentItem(item: Int) {
        // This throws until setViewPager has been called. Every child is expected to be a
        // TabContentView.
        if (mViewPager == null) {
            throw IllegalStateException("ViewPager has not been bound.")
        }
        mSelectedTabIndex = item
        mViewPager?.setCurrentItem(item)

        val tabCount = mTabLayout.childViewCount
        for (i in 0 until tabCount) {
            val child = mTabLayout.getChildViewAt(i)
            val isSelected = i == item
            child?.setSelected(isSelected)
            (child as TabContentView).setSelect(isSelected)
        }
    }

    override fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        mListener = listener
    }

    private inner class TabContentView(private val mContext: Context) : RelativeLayout(context) {

        var index: Int = 0

        var title: CharSequence? = null

        private var tabView: TabIconView? = null

        private var dotView: ImageView? = null

        //颜色
        var mSelectColor: String? = null
        var mUnSelectColor: String? = null

        //图标
        var mSelectPic: String? = null
        var mUnSelectPic: String? = null

        //是否是大图标
        var mIsBig: Boolean? = null

        //默认图标
        var mSelectPicDefault:Int? = null
        var mUnSelectPicDefault:Int? = null

        fun initTab() {
            tabView = TabIconView(mContext)
            tabView?.index = index
            tabView?.mSelectColor = mSelectColor
            tabView?.mUnSelectColor = mUnSelectColor
            tabView?.mSelectPic = mSelectPic
            tabView?.mUnSelectPic = mUnSelectPic
            //是否是大图标
            tabView?.mIsBig = mIsBig
            tabView?.mUnSelectPicDefault = mUnSelectPicDefault
            tabView?.mSelectPicDefault= mSelectPicDefault
            tabView?.initIconView()

            tabView?.isFocusable = true
            tabView?.setText(title)

            // When small icons are hidden by configuration, the icon view also aligns to the top
            // and so fills the cell height. Otherwise it sits at the bottom.
            val params = LayoutParams(mWidth / mCount, WRAP_CONTENT)
            params.addRule(ALIGN_PARENT_BOTTOM)
            if (!MainTabModule.isShowSmallTabIcon()){
                params.addRule(ALIGN_PARENT_TOP)
            }
            tabView?.setLayoutParams(params)
            addView(tabView)

            addHot()
        }

        private fun addHot() {
            //add dot view
            dotView = ImageView(mContext)
            dotView?.setImageResource(R.mipmap.tab_ic_bottom_dot)
            dotView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
            dotView?.setPadding(Utils.dip2px(mContext, 20f), 0, 0, 0)
            // The dot starts INVISIBLE rather than GONE, so showing it later does not change the
            // layout.
            dotView?.visibility = View.INVISIBLE

            // Each tab overwrites this field, so after a rebuild it holds the last tab's dot
            // parameters.
            mParamsImageView = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            mParamsImageView?.addRule(ALIGN_PARENT_BOTTOM)
            // A big tab puts the dot 44 dp from its left edge. A normal tab puts it at half the
            // cell width, for example 216 / 2 = 108 px.
            val margin_left = if(mIsBig==true) DensityUtil.dp2px(mContext, 44f) else mWidth / mCount / 2
            val margin_bottom = if(mIsBig==true) DensityUtil.dp2px(mContext, 50f) else DensityUtil.dp2px(mContext, 32f)
            mParamsImageView?.setMargins(margin_left, 0, 0, margin_bottom)
            addView(dotView, mParamsImageView)
        }

        fun setSelect(select: Boolean) {
            tabView?.setSelect(select)
        }

        fun showOrHideDot(show: Boolean) {
            if(dotView == null) return
            dotView?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
    }

    private inner class TabIconView(private val mContext: Context) : LinearLayout(this@TabPageIndicatorBigIcon.context) {

        var index: Int = 0

        //图标和文字
        private var mIcon: ImageView? = null
        private var mTitle: TextView? = null

        //颜色
        var mSelectColor: String? = null
        var mUnSelectColor: String? = null

        //图标
        var mSelectPic: String? = null
        var mUnSelectPic: String? = null

        //是否是大图标
        var mIsBig: Boolean? = null

        //默认图标
        var mSelectPicDefault:Int? = null
        var mUnSelectPicDefault:Int? = null

        init {
            val inflater = LayoutInflater.from(mContext)
            inflater.inflate(R.layout.hp_tab_item_view, this)
            mIcon = findViewById(R.id.tab_tab_bottom_icon)
            mTitle = findViewById(R.id.tab_tab_bottom_title)
        }

        fun initIconView() {
            val diameter = if (mIsBig == true) getContext().resources.getDimensionPixelSize(R.dimen.tab_icon_size_big) else getContext().resources.getDimensionPixelSize(R.dimen.tab_icon_size_normal)
            // Big tabs use the larger icon and no gap between icon and text.
            val margin = if (mIsBig == true) 0 else getContext().resources.getDimensionPixelSize(R.dimen.tab_text_drawable_padding)
            val tabLayoutParams = LinearLayout.LayoutParams(diameter, diameter).apply {
            }
            mIcon?.setLayoutParams(tabLayoutParams)
            val titleLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                setMargins(0, margin, 0, 0)
            }
            mTitle?.setLayoutParams(titleLayoutParams)
            if(isHideSmallTabIcon()){
                mIcon?.setVisibility(View.GONE)
            }else{
                mIcon?.setVisibility(View.VISIBLE)
            }
            if(isHideBigTabText()){
                mTitle?.setVisibility(View.GONE)
            }else{
                mTitle?.setVisibility(View.VISIBLE)
            }
        }

        fun setText(title: CharSequence?) {
            mTitle?.setText(title)
        }

        // 当前为小图标 并且配置不显示小图标
        fun isHideSmallTabIcon():Boolean{
            // A null size flag counts as neither small nor big, so nothing is hidden for it.
            return !MainTabModule.isShowSmallTabIcon() && mIsBig == false
        }

        // 当前为大图标 并且配置不显示大图标的文字
        fun isHideBigTabText():Boolean{
            return !MainTabModule.isShowBigTabText() && mIsBig == true
        }

        fun setSelect(select: Boolean) {
            // The theme is applied first, and its values replace the stored colours and images for
            // all later calls.
            applySkin()
            var newColor = if (select) mSelectColor else mUnSelectColor
            val newDefPicRes:Int? = if (select) mSelectPicDefault else mUnSelectPicDefault
            val newPicUrl: String? = if (select) mSelectPic else mUnSelectPic
            //字体颜色
            if (!StringUtil.isEmpty(newColor)) {
                // Color.parseColor throws on a string it cannot parse, so stored colours must be
                // in a form it accepts, such as "#RRGGBB".
                mTitle?.setTextColor(Color.parseColor(newColor!!))
            }
            val iconObject: ImageView? = mIcon
            //图标
            if(iconObject != null) {
                // A resource id of 0 is treated as having no default icon.
                if (newDefPicRes != null && newDefPicRes != 0) {  //存在默认图标
                    Glide.with(iconObject).load(newPicUrl).placeholder(newDefPicRes).error(newDefPicRes)
                            .fitCenter().dontAnimate().into(iconObject)
                }else{
                    Glide.with(iconObject).load(newPicUrl).fitCenter().dontAnimate().into(iconObject)
                }
            }
        }

        private fun applySkin(){
            val theme = SkinHelper.getCurrentTheme() ?: return
            val themeConfig = theme.theme_config ?: return
            // An empty theme colour keeps the colour already set.
            mSelectColor = getThemeColor(themeConfig.BWTBottomSelectTextColor) ?: mSelectColor
            mUnSelectColor = getThemeColor(themeConfig.BWTBottomUnselectTextColor)
                    ?: mUnSelectColor
            // Only the first three tabs can take theme images. Later tabs keep their own.
            mSelectPic = when (index) {
                0 -> {
                    themeConfig.BWTBottomTabSelectImg1 ?: mSelectPic
                }
                1 -> {
                    themeConfig.BWTBottomTabSelectImg2 ?: mSelectPic
                }
                2 -> {
                    themeConfig.BWTBottomTabSelectImg3 ?: mSelectPic
                }
                else -> {
                    mSelectPic
                }
            }
            mUnSelectPic = when (index) {
                0 -> {
                    themeConfig.BWTBottomTabUnselectImg1 ?: mUnSelectPic
                }
                1 -> {
                    themeConfig.BWTBottomTabUnselectImg2 ?: mUnSelectPic
                }
                2 -> {
                    themeConfig.BWTBottomTabUnselectImg3 ?: mUnSelectPic
                }
                else -> {
                    mUnSelectPic
                }
            }
        }
    }

    /**
     * This returns null for null or empty input and adds a missing "#", for example "FF0000"
     * becomes "#FF0000".
     */
    private fun getThemeColor(color: String?): String? {
        return if (TextUtils.isEmpty(color)) {
            null
        } else if (!color!!.startsWith("#")) {
            "#$color"
        } else {
            color
        }
    }


    interface OnTabReselectedListener {
        fun onTabReselected(position: Int)
    }
}
