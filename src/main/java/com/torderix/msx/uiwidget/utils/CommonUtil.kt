/*
 * Shared UI helpers. They read the immersive switch from module config, hide system bars, route
 * users to the login or phone-binding screen before an action runs, and convert between dp and px.
 */
package com.torderix.msx.uiwidget.utils

import android.content.Context
import android.util.TypedValue
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.torderix.metro.extensions.isNotNullOrEmpty
import com.torderix.metro.sharedata.UserManager
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.modulemanager.BwtConfigPath
import com.torderix.msx.uiwidget.WidgetConstants
import com.torderix.router.Router

/**
 * 判断是否启用沉浸式（配置为"true"时启用）
 */
fun getImmersiveEnable(): Boolean {
    val path = BwtConfigPath().appPath("appInfo").appPath("immersiveEnable")
    // The check is an exact string match, so a missing entry or any value other than "true" gives
    // false.
    return "true" == BwtAutoModuleRegister.getInstance().getConfig()[path.toString()]
}

/**
 * The same switch as a property, for callers that read it so.
 */
val immersiveEnable: Boolean
    /**
     * The JvmName gives this getter its own JVM name, because getImmersiveEnable() already uses
     * the default one.
     */
    @JvmName("immersiveEnableProperty") get() = getImmersiveEnable()

/**
 * 收起导航栏
 */
fun Window.hideSystemBars() {
    // The function does nothing when the decor view has no insets controller.
    val windowInsetsController =
        ViewCompat.getWindowInsetsController(this.decorView) ?: return
    // Configure the behavior of the hidden system bars
    windowInsetsController.systemBarsBehavior =
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    // Hide both the status bar and the navigation bar
    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
}

fun Context.checkLogin(action: (() -> Unit)?) {
    if (!UserManager.getInstance(this).isLogin()) {
        // A user who is not logged in is sent to login, and action is not run.
        Router.getInstance().buildWithUrl(WidgetConstants.URL_LOGIN).navigation(this)
    } else {
        action?.invoke()
    }
}

fun Context.checkBindPhone(action: (() -> Unit)?) {
    if (!UserManager.getInstance(this).isLogin()) {
        Router.getInstance().buildWithUrl(WidgetConstants.URL_LOGIN).navigation(this)
        return
    }
    // A null or empty mobile, or the value "0", counts as unbound and leads to the bind screen.
    if (!UserManager.getInstance(this).userInfo.mobile.isNotNullOrEmpty() || UserManager.getInstance(
            this
        ).userInfo.mobile == "0"
    ) {
        Router.getInstance().buildWithUrl(WidgetConstants.URL_BIND_PHONE).navigation(this)
    } else {
        action?.invoke()
    }
}


fun Int.dp2px(context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        context.resources?.displayMetrics
    ).toInt()
}

fun Int.px2dp(context: Context): Int {
    val scale = context.resources.displayMetrics.density
    // Truncating division, so 90 px at density 2.75 gives 32.7 and then 32 dp.
    return (this / scale).toInt()
}
