/*
 * Models one skin theme that Gson fills from JSON, using the SerializedName keys for release
 * fields and property names for the rest. Yes/no flags arrive as strings, and only "1" counts as
 * true. As an adapter item, getItemType sets the built-in default theme apart from ordinary ones.
 * writeToParcel emits fields in a fixed order, with the config behind a 0/1 flag and booleans as
 * ints, and CREATOR reads them back in the same order. getDefaultTheme builds the local fallback
 * entry.
 */
package com.torderix.metro.skinlib.entity

import android.os.Parcel
import android.os.Parcelable

import com.torderix.metro.skinlib.constants.SkinItemType
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * description ： 主题对象
 */

class Theme(
    var id: String? = null,
    var theme_name: String? = null,
    var theme_code: String? = null,
    var theme_config: ThemeConfig? = null,
    var hasCache: Boolean = false,
    @SerializedName("theme_release_code")
    var themeReleaseCode: String? = null,
    @SerializedName("theme_release_name")
    var themeReleaseName: String? = null,
    @SerializedName("theme_release_status")
    var themeReleaseStatus: String? = null,
    @SerializedName("theme_release_type")
    var themeReleaseType: String? = null,
    @SerializedName("theme_release_desc")
    var themeReleaseDesc: String? = null,
    @SerializedName("theme_release_exp")
    var themeReleaseExp: String? = null,
    @SerializedName("theme_image")
    var themeImage: String? = null,
    var is_checked: String? = null,
    var isDefaultTheme: Boolean = false
) : Parcelable, MultiItemEntity {

    companion object {

        /**
         * JvmField exposes CREATOR as a real static field, which the platform needs to rebuild
         * Theme.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Theme> = object : Parcelable.Creator<Theme> {
            override fun createFromParcel(parcel: Parcel): Theme {
                // Positional order must match writeToParcel: three strings, the config flag and
                // config, hasCache, eight strings, then isDefaultTheme; any nonzero boolean int
                // reads as true.
                return Theme(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        ThemeConfig.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Theme?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The theme has no id, name, code or config. Status "1" makes isValid true, type "-1"
         * makes isFestivalSkin false, and the null is_checked makes isSelectTheme false.
         * isDefaultTheme makes getItemType return DEFAULT_SKIN_ITEM.
         */
        fun getDefaultTheme(): Theme =
            Theme().apply {
                this.themeReleaseCode = "PF_DF_0001"
                this.themeReleaseName = "默认皮肤"
                this.themeReleaseType = "-1"
                this.themeReleaseStatus = "1"
                this.themeReleaseDesc = ""
                this.themeReleaseExp = "永久有效"
                this.isDefaultTheme = true
            }
    }

    /**
     * 是否是"节日皮肤"
     */
    fun isFestivalSkin(): Boolean = "1" == themeReleaseType

    /**
     * 是否是"当前使用的皮肤"
     */
    fun isSelectTheme(): Boolean = "1" == is_checked

    /**
     * 是否是"可用的皮肤"
     */
    fun isValid(): Boolean = "1" == themeReleaseStatus

    /**
     * Only isDefaultTheme decides the type; festival, selected or expired themes all share
     * SKIN_ITEM.
     */
    override fun getItemType(): Int {
        if (isDefaultTheme) {
            return SkinItemType.DEFAULT_SKIN_ITEM
        }
        return SkinItemType.SKIN_ITEM
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(theme_name)
        parcel.writeString(theme_code)
        // The presence flag lets the reader skip ThemeConfig parsing when it writes nothing.
        if (theme_config == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            theme_config?.writeToParcel(parcel, flags)
        }
        // Booleans go out as 1 or 0 because the reader turns them back with readInt() != 0.
        parcel.writeInt(if (hasCache) 1 else 0)
        parcel.writeString(themeReleaseCode)
        parcel.writeString(themeReleaseName)
        parcel.writeString(themeReleaseStatus)
        parcel.writeString(themeReleaseType)
        parcel.writeString(themeReleaseDesc)
        parcel.writeString(themeReleaseExp)
        parcel.writeString(themeImage)
        parcel.writeString(is_checked)
        parcel.writeInt(if (isDefaultTheme) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
