/*
 * Holds a name, code and image URL for one default page item and writes its Parcelable form by
 * hand: writeToParcel emits the three strings in field order and CREATOR reads them back in that
 * same order.
 */
package com.torderix.metro.skinlib.entity

import android.os.Parcel
import android.os.Parcelable

data class DefaultIdentifier(
    var item_name: String? = null,
    var item_code: String? = null,
    var item_image_url: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(item_name)
        parcel.writeString(item_code)
        parcel.writeString(item_image_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefaultIdentifier> {
        /**
         * Strings are read by position, so any field reordered or added in writeToParcel must be
         * mirrored here.
         */
        override fun createFromParcel(parcel: Parcel): DefaultIdentifier {
            return DefaultIdentifier(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DefaultIdentifier?> {
            return arrayOfNulls(size)
        }
    }
}
