/*
 * Holds one notice record that Gson maps from snake_case JSON keys, and makes it Parcelable so it
 * can be passed between Android components. Every property is a nullable String except cityId,
 * which is an Int defaulting to 0. writeToParcel and the CREATOR's createFromParcel must stay in
 * step: the second rebuilds the object by calling the constructor positionally, so write order,
 * read order and parameter order all have to match. isUrgency reads a flag out of noticeMsgType.
 */
package com.torderix.metro.basebiz.api.entity.bas

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 南京定制的通知数据
 */
data class NoticeEntityForNanjing(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("merchant_id")
    var merchantId: String? = null,
    @SerializedName("union_id")
    var unionId: String? = null,
    @SerializedName("msg_biz_type")
    var msgBizType: String? = null,
    @SerializedName("icon_url")
    var iconUrl: String? = null,
    @SerializedName("msg_title")
    var msgTitle: String? = null,
    @SerializedName("msg_content")
    var msgContent: String? = null,
    @SerializedName("msg_url")
    var msgUrl: String? = null,
    @SerializedName("msg_img_url")
    var msgImgUrl: String? = null,
    @SerializedName("push_status")
    var pushStatus: String? = null,
    @SerializedName("push_time")
    var pushTime: String? = null,
    @SerializedName("read_status")
    var readStatus: String? = null,
    @SerializedName("read_time")
    var readTime: String? = null,
    @SerializedName("remark")
    var remark: String? = null,
    @SerializedName("service_id")
    var serviceId: String? = null,
    @SerializedName("city_id")
    var cityId: Int = 0,
    @SerializedName("custom_info")
    var customInfo: String? = null,
    @SerializedName("third_code")
    var thirdCode: String? = null,
    @SerializedName("third_msg")
    var thirdMsg: String? = null,
    @SerializedName("create_time")
    var createTime: String? = null,
    @SerializedName("update_time")
    var updateTime: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("close_time")
    var closeTime: String? = null,
    @SerializedName("notice_msg_type")
    var noticeMsgType: String? = null
):Parcelable{
    // True only when noticeMsgType is exactly "1". Null, "01" or " 1" all give false, and putting
    // the literal first keeps a null type from throwing.
    fun isUrgency(): Boolean {
        return "1" == this.noticeMsgType
    }

    // No file descriptors are written, so no special content flags are reported.
    override fun describeContents() = 0

    // Fields are written in constructor parameter order because createFromParcel reads them back
    // by position. Adding, removing or reordering a property needs the same change there, or every
    // later field shifts. writeString accepts null, so null fields come back as null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(merchantId)
        parcel.writeString(unionId)
        parcel.writeString(msgBizType)
        parcel.writeString(iconUrl)
        parcel.writeString(msgTitle)
        parcel.writeString(msgContent)
        parcel.writeString(msgUrl)
        parcel.writeString(msgImgUrl)
        parcel.writeString(pushStatus)
        parcel.writeString(pushTime)
        parcel.writeString(readStatus)
        parcel.writeString(readTime)
        parcel.writeString(remark)
        parcel.writeString(serviceId)
        // cityId is the only Int, so it goes through writeInt. Reading it with readString, or at
        // any other position, would misalign every field after it.
        parcel.writeInt(cityId)
        parcel.writeString(customInfo)
        parcel.writeString(thirdCode)
        parcel.writeString(thirdMsg)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
        parcel.writeString(status)
        parcel.writeString(closeTime)
        parcel.writeString(noticeMsgType)
    }

    // Android looks up the static field named CREATOR to rebuild instances, and a companion object
    // with this name provides it.
    companion object CREATOR : Parcelable.Creator<NoticeEntityForNanjing> {
        override fun createFromParcel(parcel: Parcel): NoticeEntityForNanjing {
            // Arguments are positional: the readInt in the sixteenth slot lands in cityId,
            // matching where writeToParcel put it.
            return NoticeEntityForNanjing(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns a null-filled array of the requested size for the framework to populate.
         */
        override fun newArray(size: Int): Array<NoticeEntityForNanjing?> {
            return arrayOfNulls(size)
        }
    }

}
