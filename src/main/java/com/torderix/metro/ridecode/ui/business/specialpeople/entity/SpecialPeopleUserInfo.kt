/*
 * Models a user's identity record. Gson maps snake_case JSON keys onto the fields through
 * SerializedName, and Parcelable lets the record pass between Android components. writeToParcel
 * and CREATOR are a matched pair: six strings, then two nullable booleans, read back in the same
 * order into the primary constructor.
 */
package com.torderix.metro.ridecode.ui.business.specialpeople.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SpecialPeopleUserInfo(
    /**
     * 用户身份名称
     */
    @SerializedName("user_type_name")
    var userTypeName: String? = null,
    /**
     * 用户状态
     */
    @SerializedName("user_status")
    var userStatus: String? = null,
    /**
     * 身份编号
     */
    @SerializedName("user_id")
    var userId: String? = null,
    /**
     * 身份类型 00 - 普通乘客
     */
    @SerializedName("user_type")
    var userType: String? = null,
    /**
     * 优惠有效截止日期
     */
    @SerializedName("expiry_date")
    var expiryDate: String? = null,
    @SerializedName("face_value")
    var faceValue: String? = null,
    /**
     * 是否验证人脸
     */
    @SerializedName("has_verify")
    var hasVerify: Boolean? = null,
    /**
     * 是否开启人脸识别
     */
    @SerializedName("face_open_status")
    var faceOpenStatus: Boolean? = null
) : Parcelable {

    /**
     * 是否是特殊人群（非普通乘客）
     */
    fun isSpecial(): Boolean = userType != "00"

    override fun describeContents() = 0

    // Nullable booleans are written as a presence flag followed by the value
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // Parcel reads are positional, so this write order must match the argument order in
        // createFromParcel.
        writeString(userTypeName)
        writeString(userStatus)
        writeString(userId)
        writeString(userType)
        writeString(expiryDate)
        writeString(faceValue)
        // The value is copied to a local so the smart cast works on the mutable var. For example,
        // true writes 1 then 1, false writes 1 then 0, and null writes a single 0.
        val verify = hasVerify
        if (verify == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (verify) 1 else 0)
        }
        val openStatus = faceOpenStatus
        if (openStatus == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (openStatus) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpecialPeopleUserInfo> = object : Parcelable.Creator<SpecialPeopleUserInfo> {
            // Each boolean reads its flag first and reads the value only when the flag is
            // non-zero. A null therefore uses one int and a set value uses two.
            override fun createFromParcel(parcel: Parcel): SpecialPeopleUserInfo = SpecialPeopleUserInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<SpecialPeopleUserInfo?> = arrayOfNulls(size)
        }
    }

}
