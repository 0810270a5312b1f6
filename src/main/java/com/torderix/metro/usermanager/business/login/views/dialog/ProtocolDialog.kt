/*
 * Full-width modal dialog that shows a web page and reports the user's choice through mListener:
 * true from btn_next and false from tv_quit, dismissing after either. mUrl is read only once,
 * during onCreate, so it must be set before the dialog is first shown, and later changes do not
 * reload the page. A scroll listener enables btn_next near the bottom of the content, and tv_title
 * follows the page's title.
 */
package com.torderix.metro.usermanager.business.login.views.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.usermanager.R

open class ProtocolDialog constructor(context: Context) : Dialog(context, R.style.BwtAlertDialogStyle) {
    /**
     * Invoked before dismiss(). When it is null, the buttons only dismiss.
     */
    var mListener: ((Boolean) -> Unit)? = null
    var mUrl: String? = null

    init {
        // Runs in init, before onCreate, so the window size and animation are in place when the
        // dialog first shows.
        configWindowAttr(Gravity.CENTER, R.style.BwtCenterAlphaAnimation, DensityUtil.dp2px(context, 28f))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.login_dialog_protocol)
        // Back presses and outside touches cannot cancel the dialog, so only the two buttons close
        // it and report a result.
        setCancelable(false)

        initView()
    }

    private fun initView() {
        initWebView()

        findViewById<Button>(R.id.btn_next)?.setOnClickListener {
            mListener?.invoke(true)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_quit)?.setOnClickListener {
            mListener?.invoke(false)
            dismiss()
        }

        findViewById<NestedScrollView>(R.id.scrollView)?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            //判断是否已经到底了
            if (findViewById<NestedScrollView>(R.id.scrollView)?.getChildAt(0)?.height!! - findViewById<NestedScrollView>(R.id.scrollView)?.height!! <= findViewById<NestedScrollView>(R.id.scrollView)?.scrollY!! + 500) {
                findViewById<Button>(R.id.btn_next)?.setEnabled(true)
            }
        })

    }

    private fun initWebView() {
        findViewById<WebView>(R.id.webView)?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Empty titles, and any containing '/', leave tv_title as it was.
                if (!title.isNullOrEmpty() && !title.contains("/")) {
                    findViewById<TextView>(R.id.tv_title)?.text = title
                }
            }
        }

        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the URL to another app.
        findViewById<WebView>(R.id.webView)?.webViewClient = WebViewClient()
        findViewById<WebView>(R.id.webView)?.settings?.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView)?.settings?.useWideViewPort = true
        findViewById<WebView>(R.id.webView)?.settings?.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webView)?.settings?.domStorageEnabled = true
        findViewById<WebView>(R.id.webView)?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // A null mUrl leaves the WebView empty.
        mUrl?.let {
            findViewById<WebView>(R.id.webView)?.loadUrl(it)
        }
    }

    private fun configWindowAttr(gravity: Int, animRes: Int, margin: Int) {
        val window = window
        window?.setWindowAnimations(animRes)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window?.attributes
        val dm = context.resources.displayMetrics
        val screenWidth = dm.widthPixels
        when {
            // For example, a margin of 84px on a 1080px screen gives 1080 - 168 = 912px. A
            // negative margin leaves the window's own width unchanged.
            margin > 0 -> lp?.width = screenWidth - (margin * 2)
            margin == 0 -> lp?.width = screenWidth
        }
        lp?.gravity = gravity
        window?.attributes = lp
    }

}
