/*
 * Carries the theme-list payload returned by the fetch endpoint and parcels it by hand. A nullable
 * Int, a nested object or a list each gets a leading 0/1 presence flag. Nested values are
 * delegated to DefaultPage and Theme, and createFromParcel reads everything back in the same
 * sequence.
 */
package com.torderix.metro.skinlib.entity

import android.os.Parcel
import android.os.Parcelable

data class SkinEntity(
    var last_publish_time: String? = null,
    var need_update: Int? = null,
    var default_theme_id: String? = null,
    var active_theme_id: String? = null,
    var default_page: DefaultPage? = null,
    var themes: List<Theme?>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(last_publish_time)
        // An Int? has no null-aware write here, so null is encoded as a lone 0 and a value as 1
        // followed by the number; for example, need_update = 5 writes 1, 5.
        val needUpdate = need_update
        if (needUpdate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(needUpdate)
        }
        parcel.writeString(default_theme_id)
        parcel.writeString(active_theme_id)
        val defaultPage = default_page
        if (defaultPage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested page writes its own fields inline right after the 1 flag, with no length
            // prefix.
            defaultPage.writeToParcel(parcel, flags)
        }
        // Presence flag, then size, then a null flag before each element
        val themes = themes
        if (themes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(themes.size)
            for (theme in themes) {
                if (theme == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    theme.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SkinEntity> {
        override fun createFromParcel(parcel: Parcel): SkinEntity {
            val lastPublishTime = parcel.readString()
            // The two readInt calls run left to right: the flag is read first, and the value only
            // when the flag is nonzero.
            val needUpdate = if (parcel.readInt() == 0) null else parcel.readInt()
            val defaultThemeId = parcel.readString()
            val activeThemeId = parcel.readString()
            val defaultPage = if (parcel.readInt() == 0) null else DefaultPage.createFromParcel(parcel)
            var themes: ArrayList<Theme?>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                themes = ArrayList(size)
                for (i in 0 until size) {
                    // Theme's CREATOR must consume exactly what Theme.writeToParcel wrote, or
                    // later elements would be read from the wrong position.
                    themes.add(if (parcel.readInt() == 0) null else Theme.CREATOR.createFromParcel(parcel))
                }
            }
            return SkinEntity(lastPublishTime, needUpdate, defaultThemeId, activeThemeId, defaultPage, themes)
        }

        override fun newArray(size: Int): Array<SkinEntity?> {
            return arrayOfNulls(size)
        }
    }
}
