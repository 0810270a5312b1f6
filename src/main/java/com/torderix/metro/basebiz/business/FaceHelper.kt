/*
 * Holds the face-verification SDK implementations as a process-wide singleton, created lazily when
 * Holder is first reached through instance. IFaceSDK implementations are registered per
 * FaceChannel in an EnumMap and looked up by channel name. The ICCBFaceSDK field holds a separate
 * implementation with its own callback shape that takes a JSON string.
 */
package com.torderix.metro.basebiz.business

import android.app.Activity
import java.util.EnumMap
import kotlin.jvm.JvmStatic

/**
 * 活体人脸
 *
 * @property iCCBFaceSDK ICCBFaceSDK?
 * @property faceSdkMap MutableMap<FaceChannel, IFaceSDK>
 */
class FaceHelper private constructor() {

    var iCCBFaceSDK: ICCBFaceSDK? = null

    private val faceSdkMap: MutableMap<FaceChannel, IFaceSDK>

    init {
        faceSdkMap = EnumMap(FaceChannel::class.java)
    }

    interface CallBack {
        fun onSuccess()
        fun onFail(code: String, message: String)
    }

    interface FaceCallBack {
        fun onSuccess(imgInfo: String)
        fun onFail(code: String, message: String)
    }

    /**
     * 人脸识别方
     */
    interface IFaceSDK {
        fun startFace(activity: Activity, callBack: FaceCallBack, params: Map<String, Any>)
    }

    /**
     * 建行人脸识别
     */
    interface ICCBFaceSDK {
        fun startFace(activity: Activity, callBack: CallBack, paramJson: String)
    }

    fun setFaceSdk(channel: FaceChannel, faceSDK: IFaceSDK) {
        // Registering a channel again replaces the earlier implementation.
        faceSdkMap[channel] = faceSDK
    }

    fun getFaceSdk(channel: String): IFaceSDK? {
        // valueOf matches the exact enum name, so an unknown string throws
        // IllegalArgumentException; a known but unregistered channel returns null.
        return faceSdkMap[FaceChannel.valueOf(channel)]
    }

    enum class FaceChannel {
        YITU,   //依图
        CCB,    //建行
        TORDERIX
    }

    companion object {
        @JvmStatic
        val instance: FaceHelper
            get() {
                return Holder.instance
            }
    }

    private object Holder {
        val instance = FaceHelper()
    }
}
