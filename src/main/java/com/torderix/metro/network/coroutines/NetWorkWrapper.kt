/*
 * Runs request blocks on Dispatchers.IO and turns each outcome into a callback or a Resource. A
 * null response, or one whose isSuccessfull is false, becomes an ApiException. Any failure other
 * than cancellation goes through handleException on the main thread. There, handleApiException
 * logs known failure types and, for two specific codes, logs the user out or shows an upgrade
 * prompt, recording on the exception whether it was consumed. Static flags in ApiConstants keep a
 * second login or upgrade dialog from showing while one is open.
 */
package com.torderix.metro.network.coroutines

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils

import com.torderix.R
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.logger.Logger
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.network.exception.RequestFailException
import com.torderix.metro.network.exception.ResponseFailException
import com.torderix.metro.network.exception.SignInvalidException
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.TokenOverdueEvent
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.ToastUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.router.RouteConsts
import com.torderix.router.Router

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 * When scope is null this returns null and nothing runs. Otherwise the returned Job runs onSuccess
 * in the scope's own context, and errors are reported through a separate child launch on
 * Dispatchers.Main.
 */
fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R?).async(
    scope: CoroutineScope? = null,
    onSuccess: (suspend (R) -> Unit)? = null,
    onError: (suspend (ApiException) -> Unit)? = null
) = scope?.launch {
    try {
        val response = withContext(Dispatchers.IO, this@async)
        if (null == response || !response.isSuccessfull) {
            throw ApiException(response?.errcode, response?.errmsg)
        }
        onSuccess?.invoke(response)
    } catch (e: Exception) {
        // A cancelled request is dropped silently, so no onError call or dialog follows.
        if (e !is CancellationException) {
            launch(Dispatchers.Main) {
                handleException(e, onError)
            }
        }
    }
}

/** The same request as [sync], for callers that write sync(block). */
@JvmName("syncOf")
suspend fun <R : BaseResponse<*>> sync(block: suspend CoroutineScope.() -> R?): Resource<R> = block.sync()

/**
 * Unlike async, the outcome is returned: success wraps the response, cancellation gives
 * Resource.closure(), and other errors give an error Resource built on the main thread.
 */
suspend fun <R : BaseResponse<*>> (suspend CoroutineScope.() -> R?).sync(): Resource<R> = try {
    val response = withContext(Dispatchers.IO, this)
    if (null == response || !response.isSuccessfull) {
        throw ApiException(response?.errcode, response?.errmsg)
    }
    Resource.success(response)
} catch (e: Exception) {
    if (e is CancellationException) {
        Resource.closure()
    } else {
        // With only e passed, this resolves to the non-suspend overload that returns a Resource,
        // not the callback variant.
        withContext(Dispatchers.Main) {
            handleException(e)
        }
    }
}

/**
 * Non-API failures are replaced by a generic code "999" exception and never reach
 * handleApiException. API failures are handled first and then passed to onError with their handled
 * flag set.
 */
suspend fun handleException(
    e: Exception,
    onError: (suspend (ApiException) -> Unit)? = null
) {
    if (e !is ApiException) {
        val exception = ApiException("999", "网络异常，请重试")
        onError?.invoke(exception)
    } else {
        val consumed = withContext(Dispatchers.Main) {
            handleApiException(e)
        }
        e.setHandled(consumed)
        onError?.invoke(e)
    }
}

/**
 * For example, an ApiException with code "0088" shows the upgrade prompt, is marked handled and
 * returns errorCode "0088". Any other exception type returns errorCode "999" but keeps the
 * original exception.
 */
fun <R> handleException(e: Exception): Resource<R> = if (e is ApiException) {
    val consumed = handleApiException(e)
    e.setHandled(consumed)
    Resource.error(errorCode = e.code, message = e.message, exception = e)
} else {
    Resource.error(errorCode = "999", message = "网络异常，请重试", exception = e)
}

/**
 * Both helpers return the receiver so calls can be chained, as in sync().onSuccess { }.onError {
 * }. Here only data is handed over, and it may be null.
 */
fun <R, T : Resource<out R>> T.onSuccess(block: ((R?) -> Unit)?) = apply {
    if (Resource.Status.SUCCESS == status) {
        block?.invoke(data)
    }
}

fun <R, T : Resource<out R>> T.onError(block: ((T) -> Unit)?) = apply {
    if (Resource.Status.ERROR == status) {
        block?.invoke(this)
    }
}

/**
 * Returns true only for the two codes matched below. With no current activity, nothing is logged
 * or shown and the result is false.
 */
fun handleApiException(e: ApiException): Boolean {
    val activity = BaseApplication.getINSTANCE()?.helper?.currentActivity ?: return false
    logException(e, activity)
    when(e.code) {
        "9999999" -> handleTokenExpired(activity, e)
        "0088" -> handleInappropriateVersion(activity, e)
        else -> {
            // Unmatched codes stay unconsumed, and the toast appears only when the code is empty.
            if (TextUtils.isEmpty(e.code)) {
                ToastUtil.showMessage(activity, e.message)
            }
            return false
        }
    }
    return true
}

/**
 * Only these three exception types are logged, each with the activity class name and the api
 * value, or "?" when it is empty.
 */
private fun logException(e: ApiException, currentActivity: Activity) {
    when {
        e is SignInvalidException -> Logger.w(
            "w",
            currentActivity.javaClass.name,
            if (!TextUtils.isEmpty(e.api)) e.api else "?",
            "验签错误")
        e is ResponseFailException -> Logger.w(
            "w",
            currentActivity.javaClass.name,
            if (!TextUtils.isEmpty(e.api)) e.api else "?",
            "9999错误：" + e.message)
        e is RequestFailException -> Logger.w(
            "w",
            currentActivity.javaClass.name,
            if (!TextUtils.isEmpty(e.api)) e.api else "?",
            "请求非200")
    }
}

/**
 * Logout and the event post run before the city check, so they happen even when the dialog is
 * skipped.
 */
private fun handleTokenExpired(currentActivity: Activity, e: ApiException) {
    //清除登录信息
    UserManager.getInstance(currentActivity).logout()
    //通知
    EventBus.getDefault().post(TokenOverdueEvent())

    //该城市不弹出登录过期提示
    if (CityManager.getCurrCityId() == 3205) {
        return
    }

    val dialog = currentActivity.createAlertDialog(
        title = "提示",
        msg = "登录已过期，请重新登录！",
        positiveButton = "确定",
        negativeButton = "取消"
    ) {
        // If navigation to the main tab throws, the login route is opened directly and the current
        // activity is finished.
        try {
            //跳到首页
            Router.getInstance()
                .buildWithUrl("msx://m.app.example/main/tab")
                .withString("url", RouteConsts.URL_LOGIN)
                .navigation(it)
        } catch (ex: Exception) {
            //单独跳登录
            Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(it)
            currentActivity.finish()
        }
    }
    // Attaching the listener before show makes dismissal clear the shared flag. While the flag is
    // set, later calls still build a dialog but do not show it.
    dialog?.setOnDismissListener { ApiConstants.mLoginDialogShowing = false }
    if (!ApiConstants.mLoginDialogShowing) {
        ApiConstants.mLoginDialogShowing = true
        dialog?.show()
    }
}

private fun handleInappropriateVersion(currentActivity: Activity, e: ApiException) {
    val dialog = e.message?.let {
        currentActivity.createAlertDialog(
            title = "",
            msg = it,
            positiveButton = currentActivity.getString(R.string.bwt_confirm),
            negativeButton = currentActivity.getString(R.string.bwt_cancel)
        ) {
            // it is the activity passed by createAlertDialog, so the URL carries this app's
            // package name.
            val url = "http://a.app.qq.com/o/simple.jsp?pkgname=" + it.packageName
            CommonUtil.launchBrowser(it, url)
        }
    }
    dialog?.setOnDismissListener { ApiConstants.mUpgradeDialogShowing = false }
    if (!ApiConstants.mUpgradeDialogShowing) {
        ApiConstants.mUpgradeDialogShowing = true
        dialog?.show()
    }
}

/**
 * Buttons are passed as negative then positive, so which == 1 is the positive button. The callback
 * receives this activity as its Context.
 */
fun Activity.createAlertDialog(
    title: CharSequence,
    msg: CharSequence,
    positiveButton: String? = null,
    negativeButton: String? = null,
    callback: ((Context) -> Unit)?
): Dialog? = BwtAlertDialog.Builder(this)
    .setTitle(title)
    .setMessage(msg)
    .setButtons(arrayOf(negativeButton, positiveButton)) { _, which ->
        if (which == 1 && callback != null) {
            callback(this)
        }
    }
    .create()
