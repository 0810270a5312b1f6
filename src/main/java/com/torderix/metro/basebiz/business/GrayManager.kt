/*
 * Singleton that greys out pages. init registers it once for activity lifecycle callbacks and for
 * EventBus. A home page module event sets the shared isGray flag on the main thread. Each activity
 * gets the current flag applied when it resumes, so pages already on screen change only at their
 * next resume.
 */
package com.torderix.metro.basebiz.business

import android.app.Activity
import android.app.Application
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 全局置灰：首页菜单结果带 gray=true 时，之后显示的每个页面都以灰度绘制
 */
object GrayManager : Application.ActivityLifecycleCallbacks {

    private var isGray = false

    /**
     * Guards against a second registration; EventBus throws if the same subscriber registers
     * twice.
     */
    private var initialized = false

    fun init(application: Application) {
        if (initialized) {
            return
        }
        initialized = true
        application.registerActivityLifecycleCallbacks(this)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupUpdate(event: ModuleGroupUpdateEvent) {
        // Only home page events change the flag. A null resultV3 or a null gray value counts as
        // false.
        if (CommBizManager.PageUrl.HOME_PAGE == event.pageUrl) {
            isGray = event.resultV3?.gray == true
        }
    }

    private fun applyGray(activity: Activity) {
        val decorView = activity.window?.decorView ?: return
        if (isGray) {
            val colorMatrix = ColorMatrix()
            // Saturation 0 removes all colour, so the matrix renders every pixel in grey.
            colorMatrix.setSaturation(0f)
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
            // A hardware layer drawn with this paint filters the whole decor view tree, including
            // views added later.
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        } else {
            // Removing the layer lets a page that was grey return to colour on its next resume.
            decorView.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    /**
     * Applying the flag on every resume means returning to an older activity picks up the latest
     * flag.
     */
    override fun onActivityResumed(activity: Activity) {
        applyGray(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
