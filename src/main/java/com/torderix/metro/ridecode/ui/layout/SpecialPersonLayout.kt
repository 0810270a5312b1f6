/*
 * Shows one special-group benefit card and hides it, with zero height, when it has nothing to
 * show. setData fills the icon, title and a default status from a module item, and makes taps
 * route through that item. On every attach, and on every RideCodeResumeEvent received while
 * attached, showSpecialView checks that the user is logged in and real-name verified. It then
 * requests the special-person config. A failed or empty reply hides the card; otherwise the first
 * entry with open_status 1 is shown, or the stored item is applied again. The isLoading flag stops
 * a second request from starting while one is pending.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.ridecode.core._data.entity.event.RideCodeResumeEvent
import com.torderix.metro.ridecode.core.business.domain.DomainManager
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.api.MiddlePlatformApi
import com.torderix.metro.ridecode.ui.entity.response.SpecialPersonResponse
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.sharedata.model.BaseResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpecialPersonLayout(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Last item passed to setData. showViewStatus applies it again to restore the default content
     * when no entry is open.
     */
    var mModuleItemV3: ModuleItemV3? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_special_person, this)
    }

    /**
     * 设置数据
     */
    fun setData(moduleItemV3: ModuleItemV3?) {
        // A null item leaves the content, the stored item and the click listener as they were.
        if (moduleItemV3 == null) return
        mModuleItemV3 = moduleItemV3
        val icon = findViewById<ImageView>(R.id.icon)
        GlideImageLoader.loadImage(icon, R.drawable.uibiz_default_placeholder, moduleItemV3.itemIcon)

        findViewById<TextView>(R.id.title).text = moduleItemV3.itemName
        findViewById<TextView>(R.id.status_tv).text = "未开通"
        // The listener is set only here, so even while an open entry is shown, a tap still routes
        // by the last module item.
        setOnClickListener {
            RouterUtil.navigateByModuleItemV3(context, moduleItemV3)
        }
    }

    /**
     * 请求中台特殊人群配置
     */
    private fun showSpecialView() {
        //未登录或未实名  不显示
        if (!isBaseShow()) {
            // This goes through the overridden setVisibility, so the height also drops to 0.
            visibility = View.GONE
            return
        }
        // For example, an attach quickly followed by a resume event starts only one request; both
        // callbacks clear the flag.
        if (isLoading) {
            return
        }
        isLoading = true
        DomainManager.exec1<BaseResponse<List<SpecialPersonResponse>?>, Unit>(
            MiddlePlatformApi.getSpecialConfig(),
            { specialPersonResponse ->
                isLoading = false
                if (specialPersonResponse?.isSuccessfull == true) {
                    // A null or empty list hides the card, while a list of two shows it.
                    // showViewStatus still runs in both cases and falls back to setData when no
                    // entry is open.
                    visibility = if (specialPersonResponse.result == null || specialPersonResponse.result?.size!! <= 0) {
                        GONE
                    } else {
                        VISIBLE
                    }
                    showViewStatus(specialPersonResponse.result)
                } else {
                    visibility = GONE
                }
            }, {
                isLoading = false
                visibility = GONE
                LogHelper.e(it?.message)
            })
    }

    /**
     * 显示第一个已开通的权益，没有则恢复默认数据
     */
    private fun showViewStatus(info: List<SpecialPersonResponse>?): Boolean {
        // Entries are scanned in order and the first with open_status 1 wins; its logo, name and
        // in-use status replace the card, and later entries are ignored.
        info?.forEach {
            if (it.open_status == 1) {
                findViewById<ImageView>(R.id.icon).apply {
                    GlideImageLoader.loadImage(this, R.drawable.uibiz_default_placeholder, it.logo)
                }
                findViewById<TextView>(R.id.title).text = it.business_name
                findViewById<TextView>(R.id.status_tv).text = "使用中"
                return true
            }
        }
        // No open entry was found, so the stored item is applied again, which also sets the click
        // listener again.
        mModuleItemV3?.run {
            setData(this)
        }
        return false
    }

    /**
     * 判断是否显示
     */
    private fun isBaseShow(): Boolean {
        return UserHelper.isLogin() && UserHelper.isRealName()
    }

    private var isLoading: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first refresh happens on attach, without waiting for an event.
        showSpecialView()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, resume events no longer reach the view, but a request already pending can
        // still update it when it returns.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResume(event: RideCodeResumeEvent) {
        showSpecialView()
    }

    //隐藏时高度置0，否则高度自适应
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Width is always MATCH_PARENT; height is 0 when GONE and WRAP_CONTENT for VISIBLE or
        // INVISIBLE.
        if(visibility == GONE) {
            setViewLayoutParams(this, LayoutParams.MATCH_PARENT, 0);
        } else {
            setViewLayoutParams(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    private fun setViewLayoutParams(view: View, nWidth: Int, nHeight: Int) {
        val layoutParams = view.layoutParams;
        // Layout params are assigned only when they differ, because assigning them requests a new
        // layout pass.
        if (layoutParams.height!=nHeight || layoutParams.width!=nWidth) {
            layoutParams.width = nWidth;
            layoutParams.height = nHeight;
            view.layoutParams = layoutParams;
        }
    }
}
