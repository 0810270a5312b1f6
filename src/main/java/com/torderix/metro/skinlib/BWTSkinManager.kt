/*
 * Keeps the app skin in step with the login state. initSkin fetches themes from the server for a
 * logged-in user and subscribes this object to login and logout events on the default EventBus. If
 * the fetched current theme's release code differs from the stored theme id, the new id and theme
 * data are stored and a BwtChangeSkinEvent is posted so listeners refresh. Otherwise only the data
 * is saved. Logging out clears the stored skin data and posts the same event.
 */
package com.torderix.metro.skinlib

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.skinlib.api.SKinApi
import com.torderix.metro.skinlib.entity.Theme
import com.torderix.metro.skinlib.entity.event.BwtChangeSkinEvent
import com.torderix.metro.skinlib.storage.SkinDownloadManager
import com.torderix.metro.skinlib.storage.SkinHelper
import com.torderix.metro.skinlib.storage.SkinStorageManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object BWTSkinManager : ICoroutineScope by CoroutineScopeDelegate() {


    /**
     * This runs again on every login, so each call refetches, while the guard below keeps a single
     * subscription.
     */
    fun initSkin() {
        fetchSkin()
        //注册登录登出监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 获取主题
     */
    private fun fetchSkin() {
        // Logged-out users fetch nothing, and stored data stays until logout clears it.
        if (!UserManager.getInstance(BaseApplication.getINSTANCE()).isLogin) {
            return
        }
        SKinApi.fetchV2SkinThemes().exec0 {
            var result = it?.result
            if (result != null) {
                // A null currentTheme yields null here, so it counts as unchanged only when the
                // stored id is also null.
                if (SkinStorageManager.getCurrentThemeId() != result.currentTheme?.themeReleaseCode) {
                    SkinStorageManager.setCurrentThemeId(result.currentTheme?.themeReleaseCode)
                    SkinStorageManager.saveV2SkinEntity(result)
                    // This is posted after the id and data are saved, so listeners read the new
                    // theme.
                    notifyRefreshSkin()
                } else {
                    SkinStorageManager.saveV2SkinEntity(result)
                }
            }
        }
    }


    /**
     * 检查皮肤是否需要缓存
     */
    private suspend fun checkSkinNeedCatch(themes: List<Theme?>?) {
        if (themes == null) {
            return
        }
        for (theme in themes) {
            if (theme == null) {
                continue
            }
            val themeIsCache = SkinHelper.themeIsCache(theme.themeReleaseCode)
            if (theme.isFestivalSkin() && themeIsCache) {
                SkinDownloadManager.cacheSkin(BaseApplication.getINSTANCE(), theme)
                theme.hasCache = true
            }
            if (theme.isSelectTheme() && !themeIsCache) {
                SkinDownloadManager.cacheSkin(BaseApplication.getINSTANCE(), theme)
                theme.hasCache = true
            }
        }
    }

    /**
     * 登录登出广播 皮肤变化
     */

    private fun notifyRefreshSkin() {
        EventBus.getDefault().post(BwtChangeSkinEvent())
    }

    /**
     * 登录登出监听切换皮肤
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginSuccEvent?) {
        initSkin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogout(event: LogoutEvent?) {
        // Data is cleared before posting, so listeners handling the event find no stored skin
        // data.
        SkinStorageManager.clearData()
        notifyRefreshSkin()

    }

}
