/*
 * Shows a ride-code protocol page in a WebView and lets the user register a service only after
 * ticking an agreement box. The page URL comes from the url query parameter of the route named
 * BWTRideCodeProtocolPage, and serviceCode arrives as an intent extra set by openWaringPage.
 * Pressing next launches register on a main-thread coroutine and closes the screen only when the
 * response reports success.
 */
package com.torderix.metro.ridecode.ui.business

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import com.torderix.metro.base.BaseActivity
import com.torderix.metro.ridecode.core.handler.RegisterServiceHandler
import com.torderix.metro.ridecode.core.handler.RegisterServiceHandlerImpl
import com.torderix.metro.ridecode.ui.R
import com.torderix.router.Router
import com.torderix.router.entity.RouteInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Gets register from RegisterServiceHandlerImpl through interface delegation rather than
 * implementing it here.
 */
class OpenRideCodeWaringActivity : BaseActivity(),
    RegisterServiceHandler by RegisterServiceHandlerImpl() {
    var serviceCode: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.ride_activity_open_ride_waring
    }

    override fun getPageTitle(): String {
        return getString(R.string.ride_code_detail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //取出从Router传过来的参数
        val build = Router.getInstance().buildWithName("BWTRideCodeProtocolPage")
        var url = getUrl(build)
        val webView = findViewById<WebView>(R.id.webView)
        //初始化WebView
        initWebView(webView, url)
        initView()
        // Read here, before any click can fire, so the button handler sees it; it is null if the
        // page was opened without the extra.
        serviceCode = this.intent.getStringExtra("serviceCode")
    }

    private fun initView() {
        // Next stays enabled only while the box is checked; its state before the first toggle
        // comes from the layout.
        findViewById<CheckBox>(R.id.cb_agree).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<Button>(R.id.btn_next).isEnabled = isChecked
        }

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            MainScope().launch {
                // A null response or an unsuccessful one leaves the page open.
                register(serviceCode)?.let {
                    if (it.isSuccessfull()) {
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        fun openWaringPage(serviceCode: String?, context: Context) {
            var intent = Intent(context, OpenRideCodeWaringActivity::class.java)
            intent.putExtra("serviceCode", serviceCode)
            context.startActivity(intent)
        }
    }

    /**
     * 初始化WebView
     */
    private fun initWebView(webView: WebView, url: String?) {
        webView.webViewClient = WebViewClient()
        webView.settings?.javaScriptEnabled = true
        webView.settings?.useWideViewPort = true //将图片调整到适合webview的大小
        webView.settings?.loadWithOverviewMode = true // 缩放至屏幕的大小
        webView.settings?.domStorageEnabled = true////设置WebView支持DOM storage API
        webView.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW //缺省是:MIXED_CONTENT_NEVER_ALLOW，这里使用MIXED_CONTENT_ALWAYS_ALLOW
        if (url != null) {
            webView.loadUrl(url) //加载页面
        }
    }

    private fun getUrl(build: RouteInfo): String? {
        var url: String? = null
        // The url parameter is read only when the route URI has query parameters; otherwise null
        // is returned, and initWebView then loads nothing.
        if (!build.uri.queryParameterNames.isNullOrEmpty()) {
            //解析url
            url = build.uri.getQueryParameter("url")
        }
        return url;
    }
}
