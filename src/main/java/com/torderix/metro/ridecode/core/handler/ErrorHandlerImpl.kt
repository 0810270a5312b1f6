/*
 * Records ride-code failures by logging them and sending a trace event named after the exception's
 * tag. SDK errors first have their message replaced with a localized string chosen by error code.
 * Request errors are recorded as they arrive. Both paths end in the same private recording step,
 * which reads the current user from UserManager.
 */
package com.torderix.metro.ridecode.core.handler

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.ridecode.core.R
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.TimeUtil
import java.util.HashMap

class ErrorHandlerImpl : ErrorHandler {

    override fun recordRequestError(exception: RideException){
        recordException(exception)
    }

    override fun recordSdkError(exception: RideException) {
        //描述文案
        val desc: Int = when (exception.code) {
            "10001" -> R.string.ride_sdk_err_no_network
            "10002" -> R.string.ride_sdk_err_connect_server
            "10003" -> R.string.ride_sdk_err_illegal_request
            "10004" -> R.string.ride_sdk_err_wrong_parameter
            "10005" -> R.string.ride_sdk_err_init_fail
            "10006" -> R.string.ride_sdk_err_request_fail_and_retry
            "10007" -> R.string.ride_sdk_err_user_not_found
            "20001" -> R.string.ride_sdk_err_create_qrcode_fail
            "30001" -> R.string.ride_sdk_err_get_city_fail
            "40001" -> R.string.ride_sdk_err_sync_rule_fail
            "50001" -> R.string.ride_sdk_err_clock_not_match
            else -> R.string.ride_sdk_err_unknown
        }
        // Unmapped codes fall back to the unknown string, and only then is the exception's own msg
        // kept. For example, code "10001" gets the no-network text, while "99999" keeps its
        // original message.
        if (R.string.ride_sdk_err_unknown != desc) {
            //覆盖错误信息
            exception.msg = BaseApplication.getINSTANCE().getString(desc)
        }
        recordException(exception)
    }


    /**
     * Builds the event payload from the current user's id, the current date and the exception's
     * code and message. It logs the error under the exception's tag, then reports the payload to
     * TraceManager with that tag as the event name.
     */
    private fun recordException(exception: RideException) {

        val hashMap = HashMap<String, Any?>()
        hashMap["userId"] =
            UserManager.getInstance(BaseApplication.getINSTANCE().applicationContext).userInfo.userId
        hashMap["failDate"] = TimeUtil.getCurrDate()

        hashMap["failCode"] = exception.code
        hashMap["failMsg"] = exception.msg
        LogHelper.e("[${exception.tag}] errorCode [${exception.code}] :${exception.msg}", exception.tag)
        TraceManager.getInstance().onEvent(exception.tag, hashMap)
    }
}
