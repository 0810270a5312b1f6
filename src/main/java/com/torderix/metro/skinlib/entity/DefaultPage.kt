/*
 * Describes a default page with an id, a name and a nullable list of nullable DefaultIdentifier
 * items, and parcels it by hand. The strings go first, then the list is encoded with integer flags
 * so that a null list and null elements survive the round trip. createFromParcel must read in
 * exactly the order writeToParcel writes.
 */
package com.torderix.metro.skinlib.entity

import android.os.Parcel
import android.os.Parcelable

data class DefaultPage(
    var id: String? = null,
    var page_name: String? = null,
    var items: List<DefaultIdentifier?>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(page_name)
        // Presence flag, then size, then a null flag before each element
        val items = items
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (identifier in items) {
                if (identifier == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    identifier.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefaultPage> {
        override fun createFromParcel(parcel: Parcel): DefaultPage {
            val id = parcel.readString()
            val pageName = parcel.readString()
            var items: ArrayList<DefaultIdentifier?>? = null
            // Zero means items was null; any other value means a size and per-element flags
            // follow.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                items = ArrayList(size)
                for (i in 0 until size) {
                    // Example: the list [a, null] was written as 1, 2, 1, a's three strings, 0, so
                    // this loop rebuilds [a, null].
                    items.add(if (parcel.readInt() == 0) null else DefaultIdentifier.createFromParcel(parcel))
                }
            }
            return DefaultPage(id, pageName, items)
        }

        override fun newArray(size: Int): Array<DefaultPage?> {
            return arrayOfNulls(size)
        }
    }
}
