/*
 * Looks up themes in the stored SkinV2Entity by comparing each theme's themeReleaseCode with an
 * id, such as the stored current theme id.
 */
package com.torderix.metro.skinlib.storage

import com.torderix.metro.skinlib.entity.Theme

object SkinHelper {

    /**
     * 获取当前的主题
     */
    fun getCurrentTheme(): Theme? {
        return getThemeById(SkinStorageManager.getCurrentThemeId())
    }

    /**
     * 获取对应id的主题配置
     */
    private fun getThemeById(id: String?): Theme? {
        // Yields null when no entity or themes are stored, or when no code equals id.
        return SkinStorageManager.getSkinV2Entity()?.themes?.firstOrNull { theme ->
            theme?.themeReleaseCode == id
        }
    }

    /**
     * 判断主题是否有缓存
     * @param id 对应主题的id
     */
    fun themeIsCache(id: String?): Boolean {
        return getThemeById(id)?.hasCache ?: false
    }
}
