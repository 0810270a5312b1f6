/*
 * Holds one home message record as nullable fields and lets it be passed through an Android
 * Parcel. writeToParcel writes the fields in constructor order, and CREATOR.createFromParcel reads
 * them back in that same order. Each nullable Int is preceded by a 0/1 presence flag, while
 * Strings are written directly, so the write list and the read list must always be changed
 * together.
 */
package com.torderix.metro.basebiz.api.entity

import android.os.Parcel
import android.os.Parcelable

data class HomeMessageEntity(
    var city_id: Int? = null,
    var create_time: String? = null,
    var custom_info: String? = null,
    var icon_url: String? = null,
    var id: Int? = null,
    var merchant_id: String? = null,
    var msg_biz_type: String? = null,
    var msg_content: String? = null,
    var msg_img_url: String? = null,
    var msg_title: String? = null,
    var msg_url: String? = null,
    var push_status: String? = null,
    var push_time: String? = null,
    var read_status: String? = null,
    var read_time: String? = null,
    var remark: String? = null,
    var service_id: String? = null,
    var union_id: String? = null,
    var update_time: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null city_id writes only the flag 0; a value of 5 writes 1 and then 5, so the reader
        // pulls the value only when the flag is nonzero.
        this.city_id.let {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null)
                dest.writeInt(it)
        }
        // No flag is needed here because Parcel.writeString accepts null and readString returns
        // it.
        dest.writeString(this.create_time)
        dest.writeString(this.custom_info)
        dest.writeString(this.icon_url)
        // Same presence-flag encoding as city_id, which keeps null distinct from 0.
        this.id.let {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null)
                dest.writeInt(it)
        }
        dest.writeString(this.merchant_id)
        dest.writeString(this.msg_biz_type)
        dest.writeString(this.msg_content)
        dest.writeString(this.msg_img_url)
        dest.writeString(this.msg_title)
        dest.writeString(this.msg_url)
        dest.writeString(this.push_status)
        dest.writeString(this.push_time)
        dest.writeString(this.read_status)
        dest.writeString(this.read_time)
        dest.writeString(this.remark)
        dest.writeString(this.service_id)
        dest.writeString(this.union_id)
        dest.writeString(this.update_time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeMessageEntity> = object : Parcelable.Creator<HomeMessageEntity> {
            // The constructor arguments are positional reads, so their order must match
            // writeToParcel exactly; one misplaced read shifts every later field.
            override fun createFromParcel(source: Parcel): HomeMessageEntity = HomeMessageEntity(
                source.readInt().let { if (it == 0) null else source.readInt() },
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt().let { if (it == 0) null else source.readInt() },
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )
            // Provides typed arrays for Parcelable arrays, with each slot starting as null.
            override fun newArray(size: Int): Array<HomeMessageEntity?> = arrayOfNulls(size)
        }
    }
}
