/*
 * Holds a route-name interceptor on the global Router for as long as the viewmodel lives. When the
 * health-code route name is requested, it fetches a health URL through RideCodeApi and opens it in
 * a hybrid page. A failed request shows a toast instead.
 */
package com.torderix.metro.ridecode.ui.viewmodel

import android.net.Uri
import android.text.TextUtils

import com.torderix.metro.mvvm.BaseViewModel
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.ridecode.core._data.entity.result.HealthUrl
import com.torderix.metro.ridecode.core.api.RideCodeApi
import com.torderix.metro.ridecode.ui.Constants
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.BwtToast
import com.torderix.router.RouteNameInterceptor
import com.torderix.router.Router

/**
 *  描述：苏州健康码 工具类
 *
 */
class SuHealthCodeUtilityViewModel : BaseViewModel() {

    /** Declared above init, which sets it; taken off the global router again in onCleared. */
    private var mInterceptor: RouteNameInterceptor? = null

    init {
        addInterceptor()
    }

    private fun addInterceptor() {
        // This returns true only for Constants.URL_SU_HEALTH_CODE, after starting the fetch; every
        // other name gets false.
        mInterceptor = RouteNameInterceptor {
            return@RouteNameInterceptor when (it) {
                Constants.URL_SU_HEALTH_CODE -> {
                    fetchHealthUrl()
                    true
                }
                else -> false
            }
        }
        Router.getInstance().addRouteNameInterceptor(mInterceptor)
    }

    override fun onCleared() {
        super.onCleared()
        // The same instance added in init is removed here, so the router does not keep calling
        // into a cleared viewmodel.
        Router.getInstance().removeRouteNameInterceptor(mInterceptor)
    }

    private fun fetchHealthUrl() {
        exec1(
                RideCodeApi.fetchHealthUrl(),
                { response: BaseResponse<HealthUrl>? -> goSuHealthPage(response?.result) },
                { e: ApiException? -> BwtToast.showLong(if (e != null) e.message else "请求失败，请稍候重试。") }
        )
    }

    private fun goSuHealthPage(result: HealthUrl?) {
        result?.url.let {
            // A null or empty url returns from goSuHealthPage without navigating. Otherwise,
            // Uri.encode makes the url travel as a single query value.
            if (TextUtils.isEmpty(it)) return
            Router.getInstance()
                    .buildWithUrl("msx://m.metro-app.example/hybird?url=${Uri.encode(it)}")
                    .navigation()
        }
    }

}
