/*
 * Holds one page of home messages together with paging counts, and makes it parcelable. Each
 * nullable Int uses the same 0/1 presence flag as HomeMessageEntity. The rows list is written by
 * delegating to each entity's writeToParcel, and it is read back through HomeMessageEntity.CREATOR
 * in that same sequence.
 */
package com.torderix.metro.basebiz.api.entity

import android.os.Parcel
import android.os.Parcelable

data class HomeMessagesResponse(
        var page_no: Int? = null,
        var page_size: Int? = null,
        var rows: List<HomeMessageEntity>? = null,
        var total_count: Int? = null,
        var total_page: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.page_no.let {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null)
                dest.writeInt(it)
        }
        this.page_size.let {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null)
                dest.writeInt(it)
        }
        // A null list writes 0; otherwise it writes 1, then the size, then each entity. For
        // example, two rows write 1, 2, then all of A's fields, then all of B's.
        this.rows.let {
            dest.writeInt(if (it == null) 0 else 1)
            it?.let {
                dest.writeInt(it.size)
                it.forEach { it.writeToParcel(dest, flags) }
            }
        }
        this.total_count.let {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null)
                dest.writeInt(it)
        }
        this.total_page.let {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null)
                dest.writeInt(it)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeMessagesResponse> = object : Parcelable.Creator<HomeMessagesResponse> {
            override fun createFromParcel(source: Parcel): HomeMessagesResponse = HomeMessagesResponse(
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    (source.readInt().let { if (it == 0) null else ArrayList<HomeMessageEntity>().apply { repeat(source.readInt()) { this@apply.add(HomeMessageEntity.CREATOR.createFromParcel(source)) } } }),
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readInt().let { if (it == 0) null else source.readInt() }
            )

            // Provides typed arrays for Parcelable arrays, with each slot starting as null.
            override fun newArray(size: Int): Array<HomeMessagesResponse?> = arrayOfNulls(size)
        }
    }
}
