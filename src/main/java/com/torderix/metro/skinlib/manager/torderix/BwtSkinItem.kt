/*
 * Binds one view's background to the active skin theme. apply handles only the bg_drawable
 * attribute. applyCurrentTheme reads SkinHelper's current theme and resolves attrValue through
 * getConfigUrl into mUrl, then loadSkin passes that URL to ImageUtil.setBackground. The first load
 * also registers one layout listener, which repeats the lookup on every bounds change and reloads
 * the image at the smallest positive size seen. When there is no current theme, defaultBackground
 * is restored if isInited is set.
 */
package com.torderix.metro.skinlib.manager.torderix

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import com.torderix.metro.skinlib.entity.ThemeConfig
import com.torderix.metro.skinlib.manager.util.ImageUtil
import com.torderix.metro.skinlib.manager.util.L
import com.torderix.metro.skinlib.storage.SkinHelper

import java.lang.ref.WeakReference

class BwtSkinItem {
    /**
     * The view is held weakly. Once it is collected, the listener and default-restore steps do
     * nothing, and setBackgroundUrl passes a null view.
     */
    var view: WeakReference<View>? = null
    var attrValue: String? = null
    var attrName: String? = null

    /**
     * This is recomputed on each applyCurrentTheme call that finds a theme. It is null when
     * attrValue matches no key in getConfigUrl.
     */
    private var mUrl: String? = null
    /**
     * This is set after the first registration and never cleared, so each item adds at most one
     * layout listener.
     */
    private var isListenerExists: Boolean = false
    /**
     * Both sizes stay null until the first bounds change. After that they hold the smallest
     * positive size seen, or Int.MAX_VALUE if no positive size has been seen.
     */
    private var minWidth: Int? = null
    private var minHeight: Int? = null
    /**
     * loadDefaultSkin restores this only when isInited is true. Neither field is assigned in this
     * class.
     */
    var defaultBackground: Drawable? = null
    var isInited: Boolean = false

    /**
     * Any attrName other than bg_drawable, including null, leaves the view untouched.
     */
    fun apply() {
        when (attrName) {
            "bg_drawable" -> applyCurrentTheme { loadSkin() }
        }
    }

    /**
     * Returns early when attrValue is null or empty. The block runs whenever a theme exists, even
     * if mUrl came back null.
     */
    private fun applyCurrentTheme(block: (() -> Unit)? = null) {
        if (TextUtils.isEmpty(attrValue)) {
            return
        }

        val currentTheme = SkinHelper.getCurrentTheme()
        if (currentTheme != null) {
            mUrl = getConfigUrl(currentTheme.theme_config, attrValue)
            block?.invoke()
        } else {
            loadDefaultSkin()
        }
    }

    /**
     * Only a non-empty URL registers the listener and loads the image, here with no size limits.
     */
    private fun loadSkin() {
        L.e("applySkinAttr: value = $attrValue , url = $mUrl")
        if (!TextUtils.isEmpty(mUrl)) {
            addLayoutChangeListener()
            setBackgroundUrl()
        }
    }

    private fun setBackgroundUrl() {
        setBackgroundUrl(
            if (view != null && view?.get() != null) view?.get() else null,
            this, null, null, mUrl
        )
    }

    /**
     * ImageUtil.clearLoad runs on the view's context before defaultBackground is put back. Nothing
     * happens if isInited is false or the view is gone.
     */
    private fun loadDefaultSkin() {
        if (isInited) {

            L.e(
                "$attrValue loads default background, height=${defaultBackground?.intrinsicHeight}"
            )
            val context = view?.get()?.context
            if (context != null) ImageUtil.clearLoad(context)
            view?.get()?.background = defaultBackground
        }
    }

    private fun addLayoutChangeListener() {
        if (isListenerExists) {
            return
        }
        // For example, if the bounds change from 300x120 to 280x120 while minWidth is 300,
        // minValue(280, 300, 300) returns 280, so the image reloads at 280 wide. A move without
        // resizing also fires the listener and reloads at the same size.
        view?.get()?.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                val width = right - left
                val height = bottom - top
                val oldWidth = oldRight - oldLeft
                val oldHeight = oldBottom - oldTop
                minWidth = minValue(width, oldWidth, minWidth)
                minHeight = minValue(height, oldHeight, minHeight)
                // Looking the theme up again means that if the theme was removed after loading,
                // the default background is restored instead of the image being reloaded.
                applyCurrentTheme {
                    setBackgroundUrl(view, this, minWidth, minHeight, mUrl)
                    L.e(
                        "$attrValue set background size, width=$minWidth, height=$minHeight"
                    )
                }
            }
        }
        isListenerExists = true
    }

    /**
     * Rounding is requested only when attrValue is one of the two Rounded_component keys. A null
     * width or height passes no size.
     */
    internal fun setBackgroundUrl(
        view: View?,
        skinItem: BwtSkinItem,
        width: Int? = null,
        height: Int? = null,
        url: String?
    ) {
        ImageUtil.setBackground(
            skinItem,
            view,
            width = width,
            height = height,
            url = url,
            rounded = Rounded_component.contains(attrValue)
        )
    }

    /**
     * Maps each key constant to the ThemeConfig property of the same name. An unknown name or a
     * null config gives null.
     */
    private fun getConfigUrl(themeConfig: ThemeConfig?, resName: String?): String? {
        return when (resName) {
            BWTHomeFunBarBgImg -> themeConfig?.BWTHomeFunBarBgImg
            BWTBottomSelectTextColor -> themeConfig?.BWTBottomSelectTextColor
            BWTRideCodeQrCodeBgImg -> themeConfig?.BWTRideCodeQrCodeBgImg
            BWTBottomTabUnselectImg1 -> themeConfig?.BWTBottomTabUnselectImg1
            BWTBottomTabUnselectImg2 -> themeConfig?.BWTBottomTabUnselectImg2
            BWTBottomTabUnselectImg3 -> themeConfig?.BWTBottomTabUnselectImg3
            BWTMineTopBgImg -> themeConfig?.BWTMineTopBgImg
            BWTRideCodeBgImg -> themeConfig?.BWTRideCodeBgImg
            BWTBottomTabIsBig1 -> themeConfig?.BWTBottomTabIsBig1
            BWTBottomTabIsBig2 -> themeConfig?.BWTBottomTabIsBig2
            BWTBottomTabIsBig3 -> themeConfig?.BWTBottomTabIsBig3
            BWTHomeTopBarBgImg -> themeConfig?.BWTHomeTopBarBgImg
            BWTRideCodeFunBarBgImg -> themeConfig?.BWTRideCodeFunBarBgImg
            BWTBottomTabSelectImg1 -> themeConfig?.BWTBottomTabSelectImg1
            BWTBottomTabSelectImg2 -> themeConfig?.BWTBottomTabSelectImg2
            BWTBottomTabSelectImg3 -> themeConfig?.BWTBottomTabSelectImg3
            BWTBottomTabBgImg -> themeConfig?.BWTBottomTabBgImg
            BWTBottomUnselectTextColor -> themeConfig?.BWTBottomUnselectTextColor
            else -> null
        }
    }

    companion object {
        const val BWTHomeFunBarBgImg = "BWTHomeFunBarBgImg" // 首页导航栏背景
        const val BWTBottomSelectTextColor = "BWTBottomSelectTextColor" // 底部导航栏标题颜色-选中
        const val BWTRideCodeQrCodeBgImg = "BWTRideCodeQrCodeBgImg" // 乘车码二维码背景
        const val BWTBottomTabUnselectImg1 = "BWTBottomTabUnselectImg1" // 底部导航栏图片-未选中1
        const val BWTBottomTabUnselectImg2 = "BWTBottomTabUnselectImg2" // 底部导航栏图片-未选中2
        const val BWTBottomTabUnselectImg3 = "BWTBottomTabUnselectImg3" // 底部导航栏图片-未选中3
        const val BWTMineTopBgImg = "BWTMineTopBgImg" // 我的顶部背景
        const val BWTRideCodeBgImg = "BWTRideCodeBgImg" // 乘车码页面背景
        const val BWTBottomTabIsBig1 = "BWTBottomTabIsBig1" // 底部导航栏图片-是否是大图1
        const val BWTBottomTabIsBig2 = "BWTBottomTabIsBig2" // 底部导航栏图片-是否是大图2
        const val BWTBottomTabIsBig3 = "BWTBottomTabIsBig3" // 底部导航栏图片-是否是大图3
        const val BWTHomeTopBarBgImg = "BWTHomeTopBarBgImg" // 首页顶部背景
        const val BWTRideCodeFunBarBgImg = "BWTRideCodeFunBarBgImg" // 乘车码功能栏背景
        const val BWTBottomTabSelectImg1 = "BWTBottomTabSelectImg1" // 底部导航栏图片-选中1
        const val BWTBottomTabSelectImg2 = "BWTBottomTabSelectImg2" // 底部导航栏图片-选中2
        const val BWTBottomTabSelectImg3 = "BWTBottomTabSelectImg3" // 底部导航栏图片-选中3
        const val BWTBottomTabBgImg = "BWTBottomTabBgImg" // 底部导航栏背景图
        const val BWTBottomUnselectTextColor = "BWTBottomUnselectTextColor" // 底部导航栏标题颜色-未选中

        val Changeable_component =
            arrayOf(BWTRideCodeQrCodeBgImg)

        // 背景需要圆角显示的组件
        val Rounded_component =
            arrayOf(
                BWTRideCodeFunBarBgImg, BWTRideCodeQrCodeBgImg
            )

        // 取大于 0 的最小值, 没有时返回 Int.MAX_VALUE
        private fun minValue(vararg values: Int?): Int {
            var min = Int.MAX_VALUE
            values.forEach {
                // The range 1 until min admits only values from 1 up to min minus one, so zero,
                // negatives and ties never replace min. For example, minValue(0, -4, null) stays
                // at Int.MAX_VALUE.
                if (it != null && it in 1 until min) {
                    min = it
                }
            }
            return min
        }
    }
}
