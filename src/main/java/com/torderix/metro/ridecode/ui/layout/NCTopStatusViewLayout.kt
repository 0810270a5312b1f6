/*
 * Draws a top bar that sits below the status bar and offers two actions built from the cached menu
 * groups of the metro ride page: a city switch on the title and an action sheet on the right
 * button. checkChangeCityEnable refills two member lists from that cache, and clickTopBarMore
 * reads one of them. enableYxComponent shows or hides the title's triangle and sets its enabled
 * state from the user's login and real-name status. The exposure callback and both click listeners
 * are attached only after the first cache read on IO returns to Main.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.business.MenusCacheHelper
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.Constants
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.ToolBox
import com.torderix.metro.uikit.dialog.BwtActionSheetDialog
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.torderix.router.Router

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.MainScope

class NCTopStatusViewLayout(context: Context, attrs: AttributeSet?) :
    ExposureConstraintLayout(context, attrs) {
    /**
     * Filled from groups whose appAssociate is 15; only whether it is empty matters to the
     * city-switch decision.
     */
    private val mChangeCityModuleList: MutableList<ModuleItemV3> = mutableListOf()
    /**
     * Filled in cache order from groups whose appAssociate is 18; the index picked in the action
     * sheet indexes this list directly.
     */
    private val mTopMenuModuleList: MutableList<ModuleItemV3> = mutableListOf()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.ride_nc_status_view_layout, this)
        initView()
    }

    private fun initView() {

        // Posted so the parent has assigned layoutParams first. The cast assumes a RelativeLayout
        // parent. Only the top margin changes, to the status bar height.
        post {
            val originalParams = this.layoutParams as RelativeLayout.LayoutParams
            originalParams.setMargins(
                originalParams.leftMargin,
                ToolBox.getStatusBarHeight(),
                originalParams.rightMargin,
                originalParams.bottomMargin
            )
        }

        // The cache read runs on IO, and the listeners are attached on Main once it completes.
        MainScope().launch(Dispatchers.IO) {
            checkChangeCityEnable()
            withContext(Dispatchers.Main) {
                setExposureCallback(object : IExposureCallback {
                    override fun show() {
                        // Re-evaluates login and real-name state every time the bar is exposed.
                        this@NCTopStatusViewLayout.enableYxComponent(true)
                    }
                })
                findViewById<TextView>(R.id.tv_topbar_title)?.setOnClickListener(object :
                    SafeOnClickListener(800) {
                    override fun onSafeClick(v: View?) {
                        Util.addStatistics("Travel_Tab")

                        MainScope().launch(Dispatchers.Main) {
                            // Each tap reloads both lists from the cache before deciding. This
                            // re-read runs on the Main dispatcher.
                            if (checkChangeCityEnable()) {
                                gotoChangeCityPage()
                            }
                        }
                    }
                })

                findViewById<TextView>(R.id.tv_topbar_right).setOnClickListener(object :
                    SafeOnClickListener(800) {
                    override fun onSafeClick(v: View?) {
                        clickTopBarMore()
                    }
                })
            }
        }
    }

    internal fun gotoChangeCityPage() {
        Router.getInstance().buildWithUrl(
            Constants.ROUTE_EASY_TRIP_SDK_PAGE
        ).navigation(
            context
        )
    }

    internal fun enableYxComponent(enable: Boolean) {
        // Only a logged-in, real-name-authenticated user with enable true gets the triangle and an
        // enabled title. Every other case falls through, clearing the drawable and disabling the
        // title.
        if (UserManager.getInstance(context).isLogin && UserManager.getInstance(context).userInfo.isRealNameAuth) {//登录&&实名认证
            if (enable) {//可展示
                findViewById<TextView>(R.id.tv_topbar_title)?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, context?.let {
                        ContextCompat.getDrawable(
                            it, R.mipmap.ride_ic_triangle
                        )
                    }, null
                )
                findViewById<TextView>(R.id.tv_topbar_title)?.isEnabled = true
                return
            }
        }

        findViewById<TextView>(R.id.tv_topbar_title)?.setCompoundDrawablesWithIntrinsicBounds(
            null, null, null, null
        )
        findViewById<TextView>(R.id.tv_topbar_title)?.isEnabled = false
    }

    internal suspend fun checkChangeCityEnable(): Boolean {
        // Clearing first keeps repeated calls from appending duplicate items.
        mTopMenuModuleList.clear()
        mChangeCityModuleList.clear()

        val cacheList = MenusCacheHelper.getCacheByPageId(Constants.URL_RIDE_METRO)
        cacheList?.groups?.forEach {
            // Groups with any other appAssociate value are ignored.
            if (it.appAssociate == 15) {
                mChangeCityModuleList.addAll(it.itemList)
            } else if (it.appAssociate == 18) {
                it.itemList?.let { itemList ->
                    mTopMenuModuleList.addAll(itemList)
                }
            }
        }

        // Example: a cache with one group of appAssociate 15, for a user who is logged in but not
        // real-name authenticated, returns false.
        return mChangeCityModuleList.isNotEmpty() && UserManager.getInstance(context).isLogin && UserManager.getInstance(
            context
        ).userInfo.isRealNameAuth
    }

    internal fun clickTopBarMore() {
        if (mTopMenuModuleList.isEmpty()) {
            return
        }
        // Names are copied in list order, so sheet option i corresponds to mTopMenuModuleList[i].
        val arr = arrayOfNulls<CharSequence>(mTopMenuModuleList.size)
        for (i in mTopMenuModuleList.indices) {
            arr[i] = mTopMenuModuleList[i].itemName
        }
        BwtActionSheetDialog.Builder(context).setCancelable(true)
            .setOptions(
                arr
            ) { _, which ->
                if (which < 0) return@setOptions
                // A negative which has already returned above, so this index is in range of the
                // list as built.
                val moduleItem: ModuleItemV3 = mTopMenuModuleList[which]
                RouterUtil.navigateByModuleItemV3(context, moduleItem)
            }.create().show()
    }
}
