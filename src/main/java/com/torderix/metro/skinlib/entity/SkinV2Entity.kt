/*
 * Holds a skin payload: an optional default page and a nullable list of nullable themes, with
 * computed views over that list. The views pick the selected theme, the themes whose release
 * status is "1" and those whose status is "0". For Parcelable, writeToParcel puts a 0/1 presence
 * flag before each nullable object and a count before the theme list. CREATOR reads the same flags
 * in the same order, so the writer and reader must change together.
 */
package com.torderix.metro.skinlib.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * description ： 皮肤对象
 */

data class SkinV2Entity(
    var default_page: DefaultPage? = null,
    var themes: List<Theme?>? = null
) : Parcelable {

    val currentTheme: Theme? get() {
        // Gives the first theme whose is_checked is "1"; a null list, null entries or no match all
        // give null.
        return themes?.firstOrNull { it -> it?.isSelectTheme() ?: false }
    }

    val validThemes: List<Theme?>? get() {
        // Null entries are dropped, so a status of null or anything but "1" leaves a theme out.
        return themes?.filter { it != null && it?.isValid() ?: false }
    }

    val expiredThemes: List<Theme?>? get() {
        // Only status "0" counts, so a theme with another status is in neither this list nor
        // validThemes.
        return themes?.filter { it?.themeReleaseStatus == "0" }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (default_page == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            default_page?.writeToParcel(parcel, flags)
        }

        if (themes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count lets the reader size its loop exactly; a mismatch would shift every later
            // read.
            parcel.writeInt(themes?.size ?: 0)
            themes?.forEach { themes ->
                if (themes == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // Each non-null theme writes its own fields inline, right after its flag.
                    themes?.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static creator field that Parcelable looks
     * up.
     */
    companion object CREATOR : Parcelable.Creator<SkinV2Entity> {
        override fun createFromParcel(parcel: Parcel): SkinV2Entity {
            return SkinV2Entity(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    DefaultPage.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val themes = ArrayList<Theme?>(size)
                    for (i in 0 until size) {
                        themes.add(
                            if (parcel.readInt() == 0) {
                                null
                            } else {
                                Theme.CREATOR.createFromParcel(parcel)
                            }
                        )
                    }
                    themes
                }
            )
        }

        override fun newArray(size: Int): Array<SkinV2Entity?> =
            arrayOfNulls(size)
    }
}
