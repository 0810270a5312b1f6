/*
 * Holds eighteen nullable String fields and lets the whole set travel through an Android Parcel.
 * writeToParcel writes the fields in declaration order, and CREATOR.createFromParcel reads them
 * back by position into the constructor, so the two sequences must stay in step. A null field
 * stays null after the round trip, because writeString and readString both accept null.
 */
package com.torderix.metro.skinlib.entity

import android.os.Parcel
import android.os.Parcelable

data class ThemeConfig (
    var BWTBottomSelectTextColor: String? = null,
    var BWTBottomTabBgImg: String? = null,
    var BWTBottomTabIsBig1: String? = null,
    var BWTBottomTabIsBig2: String? = null,
    var BWTBottomTabIsBig3: String? = null,
    var BWTBottomTabSelectImg1: String? = null,
    var BWTBottomTabSelectImg2: String? = null,
    var BWTBottomTabSelectImg3: String? = null,
    var BWTBottomTabUnselectImg1: String? = null,
    var BWTBottomTabUnselectImg2: String? = null,
    var BWTBottomTabUnselectImg3: String? = null,
    var BWTBottomUnselectTextColor: String? = null,
    var BWTHomeFunBarBgImg: String? = null,
    var BWTHomeTopBarBgImg: String? = null,
    var BWTMineTopBgImg: String? = null,
    var BWTRideCodeBgImg: String? = null,
    var BWTRideCodeFunBarBgImg: String? = null,
    var BWTRideCodeQrCodeBgImg: String? = null
): Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0
    /**
     * Writes every field in constructor order. Adding, removing or reordering a field needs the
     * same change in createFromParcel, or later values shift into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(BWTBottomSelectTextColor)
        parcel.writeString(BWTBottomTabBgImg)
        parcel.writeString(BWTBottomTabIsBig1)
        parcel.writeString(BWTBottomTabIsBig2)
        parcel.writeString(BWTBottomTabIsBig3)
        parcel.writeString(BWTBottomTabSelectImg1)
        parcel.writeString(BWTBottomTabSelectImg2)
        parcel.writeString(BWTBottomTabSelectImg3)
        parcel.writeString(BWTBottomTabUnselectImg1)
        parcel.writeString(BWTBottomTabUnselectImg2)
        parcel.writeString(BWTBottomTabUnselectImg3)
        parcel.writeString(BWTBottomUnselectTextColor)
        parcel.writeString(BWTHomeFunBarBgImg)
        parcel.writeString(BWTHomeTopBarBgImg)
        parcel.writeString(BWTMineTopBgImg)
        parcel.writeString(BWTRideCodeBgImg)
        parcel.writeString(BWTRideCodeFunBarBgImg)
        parcel.writeString(BWTRideCodeQrCodeBgImg)
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable lookup finds it as the static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<ThemeConfig> {
        /**
         * Kotlin evaluates arguments left to right, so the eighteen readString calls fill the
         * parameters in the same order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel) = ThemeConfig(
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString()
        )

        /**
         * Returns an all-null array of the requested size, which the platform fills when it
         * unparcels arrays.
         */
        override fun newArray(size: Int) = arrayOfNulls<ThemeConfig>(size)
    }
}
