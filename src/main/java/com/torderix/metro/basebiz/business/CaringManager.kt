/*
 * Controls the caring mode: the switch property starts from the stored caring-version flag, and
 * assigning it persists the value, changes the app-wide font scale and restarts at the home page.
 * checkShowAgeDialog decides whether an eligible older user gets the enable prompt, and
 * showCaringPromptDialog builds the two-button alert. The prompt's confirm action sets the switch,
 * which triggers the restart. switchWindow persists whether the prompt window may appear, and
 * showWindow combines it with the switch.
 */
package com.torderix.metro.basebiz.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.basebiz.R
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.FontManager
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.router.RouteConsts
import com.torderix.router.Router

/**
 * 关怀版模式管理器
 *
 * @property switch Boolean // 总开关
 * @property switchWindow Boolean // 开关弹窗
 */
object CaringManager {

    /**
     * 总开关
     */
    @get:JvmName("isSwitchOn")
    @set:JvmName("setSwitchOn")
    var switch: Boolean = CaringDataHelper.isCaringVersion
        set(value) {
            field = value
            // Every assignment, even of the current value, persists and then calls execute, so the
            // activity stack is rebuilt each time.
            CaringDataHelper.isCaringVersion = value

            execute(value)
        }

    // Callers also read and set the switch as getSwitch()/setSwitch(…) (Java: statically too).
    @JvmStatic
    fun getSwitch(): Boolean = switch

    @JvmStatic
    fun setSwitch(value: Boolean) {
        switch = value
    }

    /**
     * 开关弹窗
     */
    var switchWindow: Boolean = CaringDataHelper.isShowWindow
        set(value) {
            field = value
            CaringDataHelper.isShowWindow = value
        }

    /**
     * Enabling picks the HUGE font scale and disabling picks NORMAL; both branches then relaunch
     * so screens are rebuilt with the new scale.
     */
    private fun execute(value: Boolean) {
        if (value) {
            FontManager.getInstance().setFontScale(FontManager.FontSize.HUGE)
            reLaunch()
        } else {
            FontManager.getInstance().setFontScale(FontManager.FontSize.NORMAL)
            reLaunch()
        }
    }

    /**
     * True only while caring mode is off and the stored window flag, which defaults to true, is
     * still set.
     */
    fun showWindow(): Boolean = !switch && switchWindow

    private fun reLaunch() {
        val currentActivity: Activity = BaseApplication.getINSTANCE().helper.currentActivity
        with(Router.getInstance()) {
            // CLEAR_TASK together with NEW_TASK drops the existing task so the home page starts a
            // fresh one; the current activity, captured before navigating, is also finished
            // explicitly.
            buildWithUrl(RouteConsts.URL_HOME_PAGE)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(currentActivity)
        }
        currentActivity.finish()
    }

    /**
     * 展示关怀版开启/关闭提示弹窗
     *
     * @param context Context
     * @param cancelListener [Function0]
     * @param confirmListener [Function0]
     */
    fun showCaringPromptDialog(
        isEnable: Boolean = true,
        context: Context,
        cancelListener: (() -> Unit)? = null,
        confirmListener: (() -> Unit)? = null,
    ) {
        val dialogTitle = context.getString(
            if (isEnable) {
                R.string.enable_caring_feature
            } else {
                R.string.disable_caring_feature
            }
        )

        val dialogContent = context.getString(
            if (isEnable) {
                R.string.desc_enable_caring_feature
            } else {
                R.string.desc_disable_caring_feature
            }
        )

        BwtAlertDialog.Builder(context)
            .setTitle(dialogTitle)
            .setMessage(dialogContent)
            .setButtons(
                arrayOf<CharSequence>(
                    context.getString(R.string.cacel),
                    context.getString(R.string.confirm),
                )
            ) { _, which ->
                // 按钮下标：0 为取消，1 为确认
                when (which) {
                    1 -> {
                        confirmListener?.invoke()
                    }

                    0 -> {
                        cancelListener?.invoke()
                    }
                }
            }
            .create()
            .show()
    }

    /**
     *
     * 检查是否展示关怀版提示弹窗
     *
     * @param context Context
     */
    fun checkShowAgeDialog(context: Context) {
        // The prompt is limited to the two listed city ids and to logged-in users.
        if (CityManager.getCurrCityId() != 3202 && CityManager.getCurrCityId() != 3205) return
        if (!UserManager.getInstance(context).isLogin) return
        var age = 0
        try {
            // A missing or non-numeric age throws here and leaves age at 0, which fails the 60
            // check below.
            age = UserManager.getInstance(context).userInfo.age.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val hasShowAgeDialog = CaringDataHelper.getHasShowAgeDialog(context)
        if (age >= 60 && !hasShowAgeDialog && !switch) {
            // The flag is stored before the dialog is shown, so each user sees the prompt at most
            // once even if they cancel it.
            CaringDataHelper.setHasShowAgeDialog(context, true)
            showCaringPromptDialog(context = context, cancelListener = {}, confirmListener = {
                this.switch = true
                TraceManager.onActionEvent("c_click_care_open_care_edition_1")
            })
        }
    }
}
