/*
 * Builds the "mine" screen as a pull-to-refresh RecyclerView whose adapter holds module groups,
 * several header views (an empty spacer, an optional top-module view and an optional auth prompt)
 * and an animated footer. Two presenters are attached at the end of init and detached in
 * onDestroyView. In between, they push data back through the NewMineContract.View callbacks such
 * as setMenuData, addHeaderAdapter, setBusinessData and refreshFinish. onResume refreshes red dots
 * and balance, marks the page visible, and then refreshes user info: asynchronously when logged
 * in, or by posting UserInfoRefreshEvent directly. A one-time guide over the auth prompt runs only
 * for city id 1401, gated by mIsVisible, mGuideScheduled and a stored shown flag.
 */
package com.torderix.metro.mine.newui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torderix.metro.R
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.mine.suzhou.model.AccountResponse
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent
import com.torderix.metro.sharedata.model.BwtUserInfo
import com.torderix.metro.tabindicator.util.DataUtil
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.uikit.guide.SimpleGuideView
import com.torderix.msx.uiwidget.components.minetopview.MineTopView
import com.torderix.msx.uiwidget.components.top.TopView
import com.torderix.msx.uiwidget.utils.checkBindPhone
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener

import com.torderix.router.RouteConsts
import com.torderix.router.Router

import org.greenrobot.eventbus.EventBus

class NewMineFragment : BaseFragment(), NewMineContract.View, OnMultiPurposeListener {
    private var mPresenter: NewMinePresenter? = null
    private var mHeadPresenter: MineHeadPresenter? = null
    private var mAdapter: NewMineAdapter? = null
    /**
     * Last bean given to setBusinessData; it is handed to the adapter again whenever the adapter
     * reports its eye toggle as opened.
     */
    private var accountDetailBean: AccountResponse.AccountDetailBean? = null
    /**
     * Same list instance the adapter was built with. setMenuData clears and refills it in place,
     * so the adapter and the scroll listener's size check read the same contents.
     */
    private val groups: MutableList<ModuleGroupV3> = ArrayList()
    private var mFooterLayout: View? = null
    private var mAnimationDrawable: AnimationDrawable? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var mMineTopView: MineTopView? = null
    /**
     * Item with utilityCode "30000000008" from the latest addHeaderAdapter call. onResume passes
     * it to refreshHeaderModuleRedhot, and it is null until such an item arrives.
     */
    private var mCounponModule: ModuleItemV3? = null
    /**
     * Rebuilt on every addHeaderAdapter call from the items with the two account codes.
     */
    private val mAccountModules: MutableList<ModuleItemV3> = ArrayList()

    /**
     * Inflated once in init. Its isActivated flag records whether it is currently an adapter
     * header, so showAuthidView and hideAuthidView add or remove it only on a state change.
     */
    private var mAuthidLayout: View? = null

    /**
     * True only between onResume and onPause; checkNeedShowGuide requires it.
     */
    private var mIsVisible = false

    /**
     * Set when a guide is posted and cleared on dismiss or in onDestroyView. Repeated checks from
     * onResume and showAuthidView therefore leave at most one guide pending.
     */
    private var mGuideScheduled = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.mine_newui_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    /**
     * Drops mMineTopView so the next addHeaderAdapter builds a fresh one for the new view, and
     * resets mGuideScheduled so a guide can be scheduled again.
     */
    override fun onDestroyView() {
        if (null != mPresenter) {
            mPresenter!!.detachView()
        }
        if (null != mHeadPresenter) {
            mHeadPresenter!!.detachView()
        }
        mMineTopView = null
        mGuideScheduled = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        //refresh mine page redhot
        mHeadPresenter?.refreshHeaderModuleRedhot(mCounponModule)
        mHeadPresenter?.refreshAccountBalanceInfo(null)
        // refresh user info
        mIsVisible = true
        // Runs after mIsVisible is set, because the check requires it.
        checkNeedShowGuide()
        // Either branch leads to a user-info refresh; when logged out, the event is posted right
        // away.
        if (UserManager.getInstance(context).isLogin) {
            CommBizManager.getInstance().refreshUserInfoAsync(context?.applicationContext)
        } else {
            // 未登录时直接发送用户信息刷新事件
            EventBus.getDefault()
                .post(UserInfoRefreshEvent())
        }
    }

    override fun onPause() {
        mIsVisible = false
        super.onPause()
    }

    /**
     * Order matters: list, adapter, headers and footer are created before the presenters attach,
     * so presenter callbacks find mAdapter and mAuthidLayout ready.
     */
    private fun init(view: View) {
        val context = view.context
        mLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mine_rv_content).layoutManager = mLayoutManager
        mAdapter =
            NewMineAdapter(groups, object : NewMineAdapter.BusinessEyeStateListener {
                override fun onOpenState() {
                    setBusinessData(accountDetailBean)

                }

                override fun onCloseState() {
                    clearBusinessData()
                }
            })

        requireView().findViewById<RecyclerView>(R.id.mine_rv_content).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mine_rv_content)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Starts the footer animation when the last visible position is groups.size +
                    // 1. For example, with 3 groups that is position 4, the slot after one header
                    // and the three groups.
                    if (null != mLayoutManager && mLayoutManager!!.findLastVisibleItemPosition() == groups.size + 1) {
                        if (mAnimationDrawable != null) {
                            mAnimationDrawable!!.start()
                        }
                    }
                }
            })
        // Of the listener methods below, only onHeaderReleased acts; load-more is turned off on
        // the next line.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnMultiPurposeListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)

        mAuthidLayout = LayoutInflater.from(this.context)
            .inflate(R.layout.mine_newui_authid_item, null)
        if (mAuthidLayout != null) {
            mAuthidLayout?.setOnClickListener {

                val clickContext = this@NewMineFragment.context
                if (clickContext != null) {
                    // The real-name route opens only inside the checkBindPhone block.
                    clickContext.checkBindPhone {

                        Router.getInstance()
                            .buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(this@NewMineFragment.context)

                    }
                }

            }
        }
        // Starts inactive because it is not yet an adapter header.
        mAuthidLayout?.isActivated = false

        // Add header view
        val mHeaderLayout =
            LayoutInflater.from(this.context).inflate(R.layout.hp_empty_view_layout, null)
        // The spacer is the first header added; the auth prompt is later inserted at index 0,
        // above it.
        mAdapter?.addHeaderView(mHeaderLayout)

        // Add footer view
        mFooterLayout = LayoutInflater.from(this.context)
            .inflate(R.layout.hp_home_newui_container_footer, null)
        val mFooterImageView = mFooterLayout?.findViewById<ImageView>(R.id.hp_iv_footer)
        mAnimationDrawable = mFooterImageView?.drawable as AnimationDrawable
        mAdapter?.setFooterView(mFooterLayout)
        // The footer is attached to the adapter but starts hidden.
        mFooterLayout?.visibility = View.GONE

        val bottomPlaceHolder: View = requireView().findViewById(R.id.bottom_placeholder)
        // The bottom placeholder is shown only for city id 1401, the same id that gates the auth
        // guide.
        if (CityManager.getCurrCityId() == 1401) {
            bottomPlaceHolder.visibility = View.VISIBLE
        } else {
            bottomPlaceHolder.visibility = View.GONE
        }

        // Init data
        mPresenter = NewMinePresenter(requireContext())
        mPresenter!!.attachView(this)

        mHeadPresenter = MineHeadPresenter(this.context)
        mHeadPresenter!!.attachView(this)

    }


    /**
     * Copies into the shared list rather than keeping the caller's list, then passes that same
     * shared list to the adapter.
     */
    override fun setMenuData(groups: List<ModuleGroupV3>) {
        this.groups.clear()
        this.groups.addAll(groups)
        mAdapter?.setNewData(this.groups)
    }

    override fun addHeaderAdapter(group: ModuleGroupV3) {

        // A null or empty item list removes any top view and returns before the balance refresh.
        if (group.itemList == null || group.itemList.isEmpty()) {

            if (mMineTopView != null) {
                mAdapter?.removeHeaderView(mMineTopView)
            }

            return
        }

        //刷新用户顶部
        if (UserManager.getInstance(context).isLogin) {
            if (mMineTopView != null) {
                mAdapter?.removeHeaderView(mMineTopView)
            } else {
                mMineTopView = MineTopView(requireContext())
            }
            mMineTopView?.setDatas(group.itemList)
            mAdapter?.addHeaderView(mMineTopView)
        }

        // Holds the last item with code "30000000000", or null if none; it goes to
        // refreshAccountBalanceInfo after the loop.
        var showBusinessItem: ModuleItemV3? = null
        mAccountModules.clear()
        //刷新业务数据
        for (mineTopItem in group.itemList) {
            if ("30000000000" == mineTopItem.utilityCode) {
                // mAccountModules is rebuilt on each call, and the whole list goes to the
                // presenter each time.
                mAccountModules.add(mineTopItem)
                mHeadPresenter?.setHasAccountInfo(true)
                mHeadPresenter?.setAccountModule(mAccountModules)

                showBusinessItem = mineTopItem
            }
            if ("30000000001" == mineTopItem.utilityCode) {
                // Items with this code join mAccountModules but never become showBusinessItem.
                mAccountModules.add(mineTopItem)
                mHeadPresenter?.setHasAccountInfo(true)
                mHeadPresenter?.setAccountModule(mAccountModules)
            }
            if ("30000000008" == mineTopItem.utilityCode) {
                mCounponModule = mineTopItem
                mHeadPresenter?.setHasAccountInfo(true)
                mHeadPresenter?.refreshCounponModule(mineTopItem)
            }
        }


        // Called even when showBusinessItem is null.
        mHeadPresenter?.refreshAccountBalanceInfo(showBusinessItem)
    }

    override fun refreshHeaderModule(content: String, itemV3: ModuleItemV3) {
        mMineTopView?.refreshContent(content, itemV3)
    }

    override fun refreshHeaderModuleRedhot(showRedDot: Boolean, itemV3: ModuleItemV3) {
        mMineTopView?.showCouponDot(showRedDot, itemV3)
    }

    override fun setTopData(group: ModuleGroupV3) {
        requireView().findViewById<TopView>(R.id.mine_top_view)?.showTopImage(group)
    }

    override fun setUserInfo(userInfo: BwtUserInfo) {
        requireView().findViewById<TopView>(R.id.mine_top_view)?.showUserInfo(userInfo)
    }

    override fun userLogout() {
        requireView().findViewById<TopView>(R.id.mine_top_view)?.showUserInfo(null)

        // The mMineTopView reference is kept after removal, so a later addHeaderAdapter reuses it
        // instead of creating a new one.
        if (mMineTopView != null) {
            mAdapter?.removeHeaderView(mMineTopView)
            // The full rebind is posted 200 ms later through the top view.
            mMineTopView?.postDelayed({ mAdapter?.notifyDataSetChanged() }, 200)
        }

    }

    override fun showAuthidView() {

        // If mAuthidLayout is null the condition holds, but the safe calls that follow do nothing.
        if (mAuthidLayout == null || !mAuthidLayout!!.isActivated) {
            mAuthidLayout?.isActivated = true
            // Index 0 puts the prompt above the spacer header.
            mAdapter?.addHeaderView(mAuthidLayout, 0)
        }
        requireView().findViewById<RecyclerView>(R.id.mine_rv_content)?.scrollToPosition(0)

        // Rechecks the guide now that the prompt is active.
        checkNeedShowGuide()
    }

    private fun checkNeedShowGuide() {
        // Every other city returns before any guide state is touched.
        if (CityManager.getCurrCityId() != 1401) {
            return
        }
        // All five conditions must hold: no guide pending, page resumed, prompt present, prompt
        // shown as a header, and the stored flag not yet set.
        if (!mGuideScheduled && mIsVisible && mAuthidLayout != null && mAuthidLayout!!.isActivated && !DataUtil.isTYMineGuideShowed(
                context
            )
        ) {
            mGuideScheduled = true
            // The 300 ms delay is posted on the prompt view itself.
            mAuthidLayout?.postDelayed({ showAuthGuide() }, 300)
        }
    }

    override fun hideAuthidView() {
        // Mirrors showAuthidView: the header is removed only if it was added, and the flag is
        // cleared.
        if (mAuthidLayout != null && mAuthidLayout!!.isActivated) {
            mAuthidLayout?.isActivated = false
            mAdapter?.removeHeaderView(mAuthidLayout)
        }

    }

    override fun showMsgReddot() {
        // Returns quietly when the layout has no mine_top_view.
        if (requireView().findViewById<TopView>(R.id.mine_top_view) == null) {
            return
        }
        val topView: TopView = requireView().findViewById(R.id.mine_top_view)
        topView.setReddotShow(true)
    }

    override fun hideMsgReddot() {
        if (requireView().findViewById<TopView>(R.id.mine_top_view) == null) {
            return
        }
        val topView: TopView = requireView().findViewById(R.id.mine_top_view)
        topView.setReddotShow(false)
    }

    override fun setBusinessData(accountDetailBean: AccountResponse.AccountDetailBean?) {
        // The bean is stored only when the adapter exists; otherwise it is dropped.
        if (mAdapter != null) {
            this.accountDetailBean = accountDetailBean
            mAdapter!!.setAccountDetailBean(this.accountDetailBean)
        }

    }

    // Override SmartRefreshLayout event
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {}

    override fun onHeaderMoving(
        header: RefreshHeader,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
        // Releasing the pull header starts a refresh; the spinner is closed later by
        // refreshFinish.
        mPresenter?.refreshMine(true)
    }

    override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {}
    override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {}
    override fun onFooterMoving(
        footer: RefreshFooter,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        footerHeight: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {}
    override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {}
    override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {}
    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    /**
     * Does nothing, so the adapter's close-eye callback leaves the stored bean and the adapter
     * unchanged.
     */
    override fun clearBusinessData() {}

    override fun refreshFinish() {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout) == null) {
            return
        }
        // The refresh spinner closes after a 500 ms delay.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(500)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {}
    private fun showAuthGuide() {

        val bmp: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.mine_ic_guide_auth)
        // Centers the guide image: half of layout width minus bitmap width. For example, a 1000 px
        // layout and a 600 px bitmap give 200, applied below as -200.
        val offsetX: Int? = mAuthidLayout?.let { (it.width - bmp.width) / 2 }

        val simpleGuideView = SimpleGuideView(activity as Activity?)
        val authTarget: SimpleGuideView.Target = SimpleGuideView.Target(
            mAuthidLayout,
            bmp,
            SimpleGuideView.TargetGravity.BOTTOM,
            SimpleGuideView.TargetShape.RECTANGLE_ROUND
        )

        // A null prompt makes offsetX null, which falls back to 0.
        authTarget.setGuideOffsetX(-(offsetX ?: 0))
        simpleGuideView.addTarget(authTarget)
        val imgDismiss: Bitmap =
            BitmapFactory.decodeResource(resources, R.mipmap.mine_ic_guide_auth_dismiss)
        // Dismissing saves the shown flag, so checkNeedShowGuide never schedules the guide again,
        // and clears mGuideScheduled.
        val dismissRunnable =
            Runnable {
                // 手动消除：点击某个区域区域时回调：比如某个按钮或者某一块区域
                simpleGuideView.hide()
                DataUtil.setTYMineGuideShowed(context, true)
                mGuideScheduled = false
            }
        val dismissTarget: SimpleGuideView.DismissTarget = SimpleGuideView.DismissTarget(
            mAuthidLayout,
            imgDismiss,
            dismissRunnable,
            SimpleGuideView.TargetGravity.BOTTOM
        )
        // The dismiss image sits 77 dp below its target, converted to pixels.
        dismissTarget.setOffsetY(DensityUtil.dp2px(context, 77f))
        simpleGuideView.setDismissTarget(dismissTarget)
        simpleGuideView.show()
    }
}
