/*
 * Holds a user's extended profile, including the special-card application fields and an encrypted
 * face image, and passes it between Android components as a Parcelable. isOpen combines user_type
 * with open_status, while the companion's getAuthStatus maps a raw open_status string onto the
 * OpenStatus enum. getFaceImage decrypts face_image using the random field as the key, so both
 * fields must be present together. writeToParcel and CREATOR must keep the same field order for a
 * round trip to rebuild the object.
 */
package com.torderix.metro.ridecode.ui.entity.response

import android.os.Parcel
import android.os.Parcelable
import com.torderix.metro.ridecode.ui.utils.AESUtil

/**
 * 用户信息
 */
data class UserExtendInfo(
    var user_id: String? = null,
    var user_type: String? = null,// "00"=常态卡, "09"=助残码
    var check_type: String? = null,// 1=自动审核， 2=人工审核
    var open_status: String? = null,
    var user_type_extend_id: String? = null,
    var speccard_type: String? = null,
    var speccard_front: String? = null,
    var speccard_back: String? = null,
    var expiration_date: String? = null,
    var face_image: String? = null,
    var official_photo: String? = null,
    var open_desc: String? = null,
    var remark: String? = null,
    var create_time: String? = null,
    var update_time: String? = null,
    var random: String? = null

) : Parcelable {

    /**
     * Each constant carries the string code used in open_status; codes are compared by string
     * equality, not by ordinal.
     */
    enum class OpenStatus(var value: String) {
        NOT_YET("00"),// 未申请开通
        NO_QUALIFICATIONS("01"),// 不具备资格
        AUTHING("02"),// 审核中
        SUCCESS("03"),// 成功
        FAILED("04")// 失败
    }

    /**
     * 是否开通
     */
    fun isOpen(): Boolean {
        // Both conditions must hold: for example user_type "00" with open_status "03" gives false,
        // as does "09" with "02".
        return USER_TYPE_LOVE_CODE == user_type && OpenStatus.SUCCESS.value == open_status
    }

    /**
     * 用 random 作为密钥解密人脸图片
     */
    fun getFaceImage(): String? {
        val faceImage = face_image
        val randomValue = random
        // A null or empty image or key returns null without calling the decryptor.
        if (faceImage.isNullOrEmpty() ||
            randomValue.isNullOrEmpty()
        ) {
            return null
        }
        val key = randomValue
        val value = faceImage
        // The random value is used directly as the key; what comes back on a bad key or cipher
        // text depends on AESUtil.
        return AESUtil.decryptToString(value, key)
    }

    /**
     * 写入
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes follow constructor order, and CREATOR reads them back by position, so adding,
        // removing or reordering a field needs both sides changed in step.
        parcel.writeString(user_id)
        parcel.writeString(user_type)
        parcel.writeString(check_type)
        parcel.writeString(open_status)
        parcel.writeString(user_type_extend_id)
        parcel.writeString(speccard_type)
        parcel.writeString(speccard_front)
        parcel.writeString(speccard_back)
        parcel.writeString(expiration_date)
        parcel.writeString(face_image)
        parcel.writeString(official_photo)
        parcel.writeString(open_desc)
        parcel.writeString(remark)
        parcel.writeString(create_time)
        parcel.writeString(update_time)
        parcel.writeString(random)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val USER_TYPE_NORMAL = "00"
        const val USER_TYPE_LOVE_CODE = "09"

        const val CHECK_TYPE_AUTO = "1"
        const val CHECK_TYPE_MANUAL = "2"

        /**
         * Matches the receiver exactly against each code; null or any unlisted value, such as
         * "05", falls through to AUTHING.
         */
        fun String?.getAuthStatus(): OpenStatus {
            val status = when {
                this == OpenStatus.NOT_YET.value -> {
                    OpenStatus.NOT_YET
                }
                this == OpenStatus.NO_QUALIFICATIONS.value -> {
                    OpenStatus.NO_QUALIFICATIONS
                }
                this == OpenStatus.AUTHING.value -> {
                    OpenStatus.AUTHING
                }
                this == OpenStatus.SUCCESS.value -> {
                    OpenStatus.SUCCESS
                }
                this == OpenStatus.FAILED.value -> {
                    OpenStatus.FAILED
                }
                else -> {
                    //未知状态按审核中处理
                    OpenStatus.AUTHING
                }
            }
            return status
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserExtendInfo> {
            override fun createFromParcel(parcel: Parcel): UserExtendInfo {
                return UserExtendInfo(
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
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<UserExtendInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
