/*
 * Shows first-use guide overlays: either a menu guide over the first target followed by a
 * ride-code guide over the second, or a single backup-code guide. The menu overlay's dismiss
 * button chains into the ride-code overlay, so both run as one request. Closing the ride-code or
 * backup-code overlay records it as shown through GuideHelper. Closing the ride-code overlay then
 * also runs the caller's callback. Each overlay is a SimpleGuideView or BackupCodeGuideView built
 * here, with bitmaps decoded from mipmap resources.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.helper.GuideHelper
import com.torderix.metro.ridecode.ui.widget.BackupCodeGuideView
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.uikit.guide.SimpleGuideView

/**
 * Shows the guide overlays one at a time. isGuideShow blocks new requests while one is open, and
 * the dismiss callbacks clear it, or the request itself when no overlay can be shown.
 */
class GuideUiHandlerImpl : GuideUiHandler{

    /**
     * 是否正在显示新手引导
     */
    private var isGuideShow = false


    override fun showBackupCodeGuideView(activity: Activity, targetView: View) {
        if (isGuideShow) {
            return
        }
        // Set before the overlay is built, so a second call made while it is being shown returns
        // early.
        isGuideShow = true
        // The closure runs only when the overlay is dismissed, and only then is the backup guide
        // marked as shown.
        showBackupCodeGuide(targetView, activity) {
            isGuideShow = false
            GuideHelper.setBackupCodeGuideShowed(activity, true)
        }
    }

    private fun showBackupCodeGuide(
        targetView: View?,
        activity: Activity?,
        onClosure: (() -> Unit)?
    ) {
        // If either argument is null, nothing is shown and onClosure is never called.
        if (null != activity && targetView != null) {
            val selModeGuideView = BackupCodeGuideView(activity)
            selModeGuideView.dismissListener = onClosure
            selModeGuideView.addTarget(
                BackupCodeGuideView.Target(targetView)
            )
            selModeGuideView.show()
        }
    }

    /**
     * Example: with a null or non-VISIBLE first target, only the ride-code guide is tried. With
     * both targets visible, the menu guide comes first, and the ride-code guide follows when it is
     * dismissed.
     */
    override fun showGuideView(
        activity: Activity,
        firstTargetView: View?,
        secondTargetView: View?,
        onClosure: (() -> Unit)?
    ) {
        if (isGuideShow) {
            return
        }
        isGuideShow = true
        // INVISIBLE and GONE both count as not shown, so only a VISIBLE view gets the menu
        // overlay.
        if (null == firstTargetView || firstTargetView.visibility != View.VISIBLE) {
            showRideCodeGuideForCallBack(
                secondTargetView,
                activity,
                onClosure
            )
            return
        }
        // isGuideShow stays true across both overlays, because only the ride-code step clears it.
        showMenuGuide(
            firstTargetView, activity
        ) {
            showRideCodeGuideForCallBack(
                secondTargetView,
                activity,
                onClosure
            )
        }

    }

    /**
     * Same sequence with no callback when the guides close.
     */
    override fun showGuideView(activity: Activity, firstTargetView: View?, secondTargetView: View?) {
        showGuideView(activity, firstTargetView, secondTargetView, null)
    }


    private fun showRideCodeGuideForCallBack(
        showRideCodeGuideTargetView: View?,
        activity: Activity?,
        onClosure: (() -> Unit)?
    ) {
        // If the second target is null or not VISIBLE, the flag is cleared without recording the
        // guide as shown and without calling onClosure.
        if (null != showRideCodeGuideTargetView && showRideCodeGuideTargetView.visibility == View.VISIBLE) {
            showRideCodeGuide(
                showRideCodeGuideTargetView, activity
            ) {
                // The flag is cleared before onClosure runs, so the callback itself can start
                // another guide request.
                isGuideShow = false
                GuideHelper.setGuideShowed(activity, true)
                onClosure?.invoke()
            }
        } else {
            isGuideShow = false
        }
    }

    /**
     * 菜单按钮点击引导截图展示
     */
    private fun showMenuGuide(
        targetView: View?,
        activity: Activity?,
        dismissListener: (() -> Unit)?
    ) {
        if (null != activity && targetView != null) {
            val mainGuideView = SimpleGuideView(activity, 0)
            val menuGuideTarget = SimpleGuideView.Target(
                targetView,
                BitmapFactory.decodeResource(activity.resources, R.mipmap.ride_guide_menu),
                SimpleGuideView.TargetGravity.TOP,
                SimpleGuideView.TargetShape.RECTANGLE_ROUND,
                true
            )
            // Pads the highlighted area by 3dp and shifts the guide image by -10dp on the Y axis.
            menuGuideTarget.setPadding(DensityUtil.dp2px(activity, 3f))
            menuGuideTarget.setGuideOffsetY(DensityUtil.dp2px(activity, -10f))
            mainGuideView.addTarget(menuGuideTarget)
            // The "next" button is anchored below the same target view. Its click removes this
            // overlay before the listener can show the next one.
            val dismissTarget = SimpleGuideView.DismissTarget(
                targetView,
                BitmapFactory.decodeResource(activity.resources, R.mipmap.ride_guide_next),
                {
                    mainGuideView.hide()
                    dismissListener?.invoke()
                },
                SimpleGuideView.TargetGravity.BOTTOM
            )
            // Places the "next" button 15dp lower; the ride-code overlay uses 100dp for its
            // button.
            dismissTarget.setOffsetY(DensityUtil.dp2px(activity, 15f))
            mainGuideView.setDismissTarget(dismissTarget)
            mainGuideView.show()
        }
    }

    /**
     * 乘车码展示引导
     */
    private fun showRideCodeGuide(
        targetView: View?,
        activity: Activity?,
        dismissListener: (() -> Unit)?
    ) {
        if (null != activity && targetView != null) {
            val mainGuideView = SimpleGuideView(activity, 0)
            val showRideCodeGuideTarget = SimpleGuideView.Target(
                targetView,
                BitmapFactory.decodeResource(activity.resources, R.mipmap.ride_guide_long_click),
                if (CityHelper.isWuXi()) SimpleGuideView.TargetGravity.BOTTOM else SimpleGuideView.TargetGravity.TOP,
                SimpleGuideView.TargetShape.RECTANGLE_ROUND
            )
            showRideCodeGuideTarget.setPadding(DensityUtil.dp2px(activity, 3f))
            showRideCodeGuideTarget.setGuideOffsetY(DensityUtil.dp2px(activity, if (CityHelper.isWuXi()) 0f else -10f))
            mainGuideView.addTarget(showRideCodeGuideTarget)
            val dismissTarget = SimpleGuideView.DismissTarget(
                targetView,
                BitmapFactory.decodeResource(activity.resources, R.mipmap.ride_guide_i_know),
                {
                    mainGuideView.hide()
                    dismissListener?.invoke()
                },
                SimpleGuideView.TargetGravity.BOTTOM
            )
            dismissTarget.setOffsetY(DensityUtil.dp2px(activity, 100f))
            mainGuideView.setDismissTarget(dismissTarget)
            mainGuideView.show()
        }
    }

}
