/*
 * Shows a swipeable intro screen of full-screen images with a page indicator, and prompts for the
 * privacy agreement when it has not been accepted yet. onCreate attaches the presenter and builds
 * the resource URI prefix, then builds every page up front into mListViews and hands that list to
 * the inner adapter. Images come from StartUpManager, or from four bundled guide images when its
 * list is empty. The top skip text and the button on the last page both leave through the
 * presenter's toNextPage. The presenter is detached in onDestroy.
 */
package com.torderix.metro.lanuch.intro

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.solvaza.privacy.PermissionManager
import com.solvaza.privacy.policy.AgreementPopDialog
import com.torderix.metro.R
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.lanuch.StartUpManager
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.SPUtil
import com.torderix.metro.tools.ToastUtil
import com.torderix.metro.usermanager.LoginConstants
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable

/**
 * @desc 引导页
 *
 */
class IntroActivity : BaseActivity(),IntroContract.View{

    /**
     * Pages built once in initViewPager; the adapter only adds and removes these same instances.
     */
    private var mListViews: MutableList<View>? = null
    private var mSchemeUri:String? = null
    private var mDisposable: Disposable? = null
    private var mPresenter:IntroContract.Presenter? = null
    /**
     * Replaced in initUI by the size of the intro image list, which may be 0.
     */
    private var mPages = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter = IntroPresenter(this)
        mPresenter?.attachView(this)

        // Must be set before initUI, because the page builders read it when forming image URIs.
        mSchemeUri = "res://${packageName}/"
        initUI()

        checkAgreementDialog()

    }

    /**
     * Stops with a toast when the application helper is missing. Otherwise it reads the stored
     * agreement flag, which defaults to false, so a fresh install always gets the privacy dialog.
     */
    private fun checkAgreementDialog() {
        if (BaseApplication.getINSTANCE().helper == null) {
            ToastUtil.showMessage(this, "请继承BaseApplication")
            return
        }
        val agree = SPUtil.getBoolean(this,LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, false)
        if (!agree) {
            PermissionManager.showPrivacyDialog(this, object : AgreementPopDialog.OnDisAgreeQuitListener() {
                override fun clickAgree() {

                }
            })
        }
    }

    override fun getLayoutId():Int = R.layout.startup_activity_intro

    override fun getPageTitle(): String = "引导介绍页"

    private fun initUI() {
        // An empty list gives 0 here; both builders below then fall back to four bundled pages.
        mPages = StartUpManager.getIntroImageResource().size
        initViewPager(mPages)
        initIndicator(mPages)
        val tvSkip = findViewById<TextView>(R.id.tv_skip)
        // Hidden when StartUpManager disables the top skip, but the click listener is still
        // attached.
        if (!StartUpManager.isShowTopSkip()) {
            tvSkip.visibility = View.GONE
        }
        tvSkip?.setOnClickListener{
            mPresenter?.toNextPage()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
        mDisposable = null
        mPresenter?.detachView()
    }

    /** 初始化指示标记 */
    private fun initIndicator(count: Int) {
        // Falls back to 4 when the image list is empty, so the dots match the four bundled pages.
        var pagerCount = count
        if (StartUpManager.getIntroImageResource().isEmpty()) {
            pagerCount = 4
        }
        // A single page needs no indicator, so no dots or tabs are set up and the top skip is
        // hidden.
        if (pagerCount < 2) {
            findViewById<TextView>(R.id.tv_skip).visibility = View.GONE
            return
        }
        // For city id 3201 a TabLayout bound to the pager replaces the row of dots.
        if (CityManager.getCurrCityId() == 3201) {
            findViewById<LinearLayout>(R.id.ll_indicator)?.visibility = View.GONE
            findViewById<TabLayout>(R.id.tab_layout)?.visibility = View.VISIBLE
            findViewById<TabLayout>(R.id.tab_layout)?.setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        } else {
            findViewById<LinearLayout>(R.id.ll_indicator)?.visibility = View.VISIBLE
            findViewById<TabLayout>(R.id.tab_layout)?.visibility = View.GONE
            // One 8dp dot per page; the first starts focused to match the pager's first item.
            val imageViews = arrayOfNulls<ImageView>(pagerCount)
            for (i in 0 until pagerCount) {
                val imageView = ImageView(this)
                val params = LinearLayout.LayoutParams(DensityUtil.dp2px(this, 8f), DensityUtil.dp2px(this, 8f))
                params.setMargins(DensityUtil.dp2px(this, 10f), DensityUtil.dp2px(this, 10f), DensityUtil.dp2px(this, 7f),
                    DensityUtil.dp2px(this, 10f))
                imageView.layoutParams = params
                imageViews[i] = imageView
                if (i == 0) {
                    imageViews[i]?.setImageResource(R.mipmap.startup_dian_focus)
                } else {
                    imageViews[i]?.setImageResource(R.mipmap.startup_dian_unfocus_new)
                }
                findViewById<LinearLayout>(R.id.ll_indicator).addView(imageViews[i])
            }

            findViewById<ViewPager>(R.id.viewpager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

                }

                override fun onPageSelected(arg0: Int) {
                    // Ignores positions beyond the dot count. Otherwise all dots are cleared and
                    // the selected one is focused, e.g. selecting page 2 of 3 leaves dots 0 and 1
                    // unfocused and dot 2 focused.
                    if (arg0 < pagerCount) {
                        for (imageView in imageViews) {
                            imageView!!.setImageResource(R.mipmap.startup_dian_unfocus_new)
                        }
                        imageViews[arg0]!!.setImageResource(R.mipmap.startup_dian_focus)
                    }
                }

                override fun onPageScrollStateChanged(arg0: Int) {

                }
            })
        }

    }

    /**
     * 初始化viewpager
     * @param count
     */
    private fun initViewPager(count: Int) {
        mListViews = arrayListOf<View>()
        if (StartUpManager.getIntroImageResource().isNotEmpty()) {
            for (i in 0 until count) {
                // Only the last page gets the skip layout. With count 3, indexes 0 and 1 are plain
                // images and index 2 carries the skip button.
                if (i == count - 1) {
                    addSkipDrawableView(StartUpManager.getIntroImageResource()[i],StartUpManager.getSkipImageResource())
                } else {
                    addDrawableView(StartUpManager.getIntroImageResource()[i])
                }
            }
        } else {
            addDrawableView(R.mipmap.startup_guide_1)
            addDrawableView(R.mipmap.startup_guide_2)
            addDrawableView(R.mipmap.startup_guide_3)
            addSkipDrawableView(R.mipmap.startup_guide_4)
        }
        findViewById<ViewPager>(R.id.viewpager).setAdapter(MyPagerAdapter(mListViews))
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0)
        // Keeps up to three pages on each side attached, so the small page sets here stay in
        // memory while swiping.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 3
    }
    /**
     * 添加viewpager页面
     * @param id
     */
    private fun addDrawableView(id: Int?) {
        // A null id adds no page, so the list can end up shorter than the count used for the dots.
        if (id == null) {
            return
        }
        val simpleDraweeView = SimpleDraweeView(this)
        simpleDraweeView.setImageURI(Uri.parse("${mSchemeUri}$id"))
        mListViews?.add(simpleDraweeView)
    }

    /**
     * 添加viewpager页面跳过按钮
     * @param id
     */
    private fun addSkipDrawableView(id: Int?, skipImg: Int? = null) {
        // Inflated without a parent; the pager attaches it later in instantiateItem.
        val view = layoutInflater.inflate(R.layout.startup_activity_intro_4,null)
        val simpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.sdv_main)
        simpleDraweeView.setImageURI(Uri.parse("${mSchemeUri}$id"))
        val skipTextView = view.findViewById<ImageView>(R.id.tv_main_skip)
        // Only a positive resource id replaces the button image; otherwise the layout's own image
        // stays.
        if (skipImg != null && skipImg > 0) {
            skipTextView.setImageResource(skipImg)
        }
        // Same exit path as the top skip text.
        skipTextView.setOnClickListener {mPresenter?.toNextPage()}
        mListViews?.add(view)
    }

    /**
     * Serves the prebuilt views directly instead of creating pages on demand.
     */
    inner class MyPagerAdapter(private val viewList: List<View>?) :PagerAdapter(){

        override fun destroyItem(container: View, position: Int, obj: Any) {
            // Detaches the same view that instantiateItem added at that position.
            viewList?.let { (container as ViewPager).removeView(it[position]) }
        }

        override fun finishUpdate(container: View) {}

        /**
         * A null list reports zero pages, so the fallback branch in instantiateItem is not reached
         * through normal paging.
         */
        override fun getCount(): Int =  viewList?.size ?: 0

        /**
         * Adds the prebuilt view to the pager and returns it as its own key object.
         */
        override fun instantiateItem(container: View, position: Int): Any {
            return if (viewList == null) {
                 View(container.context)
            }else{
                (container as ViewPager).addView(viewList[position])
                viewList[position]
            }
        }

        /**
         * Matches by identity, because each page's key object is the view itself.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

        /**
         * No adapter state is saved, so the pager keeps none of it across recreation.
         */
        override fun saveState(): Parcelable? =null

        override fun startUpdate(container: View) {}

    }
}
