/*
 * Persists the skin entities and the selected theme id in KvTool under three fixed keys. Getters
 * pass null as the default, and clearData removes all three keys.
 */
package com.torderix.metro.skinlib.storage

import com.torderix.metro.skinlib.entity.SkinEntity
import com.torderix.metro.skinlib.entity.SkinV2Entity
import com.torderix.metro.tools.KvTool

object SkinStorageManager {
    private const val KEY_SKIN_ENTITY = "KEY_SKIN_ENTITY"
    private const val KEY_V2_SKIN_ENTITY = "KEY_V2_SKIN_ENTITY"
    private const val KEY_CURRENT_THEME_ID = "KEY_CURRENT_THEME_ID"


    fun getSkinEntity(): SkinEntity? = KvTool.obtain()[KEY_SKIN_ENTITY, SkinEntity::class.java, null]

    /**
     * A null entity skips the write, and the call yields null instead of put's result.
     */
    fun saveSkinEntity(skinEntity: SkinEntity?) = skinEntity?.let {
        KvTool.obtain().put(KEY_SKIN_ENTITY, skinEntity)
    }


    fun getSkinV2Entity(): SkinV2Entity? = KvTool.obtain()[KEY_V2_SKIN_ENTITY, SkinV2Entity::class.java, null]

    fun saveV2SkinEntity(skinEntity: SkinV2Entity?) = skinEntity?.let {
        KvTool.obtain().put(KEY_V2_SKIN_ENTITY, skinEntity)
    }


    /**
     * With no stored id, the default is the active_theme_id of the stored SkinEntity, or an empty
     * string when that is missing.
     */
    fun getCurrentThemeId(): String? = KvTool.obtain()[KEY_CURRENT_THEME_ID, getSkinEntity()?.active_theme_id ?: ""]

    fun setCurrentThemeId(id: String?): Boolean {
        return KvTool.obtain().put(KEY_CURRENT_THEME_ID, id)
    }

    fun clearData() {
        KvTool.obtain().remove(KEY_SKIN_ENTITY)
        KvTool.obtain().remove(KEY_V2_SKIN_ENTITY)
        KvTool.obtain().remove(KEY_CURRENT_THEME_ID)
    }
}
