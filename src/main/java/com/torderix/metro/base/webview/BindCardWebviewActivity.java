/*
 * Shows an HTML string inside the inherited WebView and closes itself when navigation reaches a
 * result address. The HTML comes from the EXTRA_KEY_HTML extra, or from saved state after
 * recreation. URL interception decides the outcome. A URL containing transNumber= posts a
 * BWTPaySuccess event on the default EventBus and finishes. A URL on one of the fixed callback
 * hosts finishes without an event. File, http and about:blank loads stay in the WebView, and any
 * other scheme is handed to an external browser.
 */
package com.torderix.metro.base.webview;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.uikit.BwtTopBarView;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定银行卡H5页面
 */
public class BindCardWebviewActivity extends BwtWebviewActivity {

    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_HTML = "htmlStr";
    public static final String EXTRA_KEY_PAY_FLOW_NO = "pay_flow_no";
    private static final String TAG = "PayActivity";
    private static final int REQ_CODE_FILE_CHOOSER = 100;
    protected String mHtmlData;

    private View mCustomView;
    private FrameLayout mFullScreenContainer;
    /**
     * Pending file-chooser callback; onActivityResult delivers to it at most once and then clears
     * it.
     */
    private ValueCallback mUploadMessage;

    /**
     * mInited becomes true after the first finished page load, unless mNetworkError is set.
     */
    protected boolean mInited = false, mNetworkError = false;
    private boolean mIsPaySucc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHtmlData = getIntent().getStringExtra(EXTRA_KEY_HTML);
        // Equivalent to savedInstanceState != null && mHtmlData == null: the saved copy is used
        // only when the intent carries no HTML.
        if (!(savedInstanceState == null || mHtmlData != null)) {
            mHtmlData = savedInstanceState.getString(EXTRA_KEY_HTML);
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the page when the intent has no HTML extra.
        outState.putString(EXTRA_KEY_HTML, mHtmlData);
    }


    @Override
    public void onBackPressed() {
        // Back first leaves full-screen custom view mode if one is showing. Otherwise it closes
        // the page rather than walking back through the WebView history.
        if (mCustomView != null) {
            hideCustomViews();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQ_CODE_FILE_CHOOSER) {
            if (mUploadMessage == null) {
                return;
            }
            // Cancelled or data-less results become null, and that null is still delivered, so the
            // chooser request is always answered.
            Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
            if (result == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            // From Lollipop on, the callback expects a Uri array; older versions take a single
            // Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadMessage.onReceiveValue(new Uri[] {
                        result });
            } else {
                mUploadMessage.onReceiveValue(result);
            }
            mUploadMessage = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {
        // The top bar back button goes through onBackPressed, so it follows the same
        // custom-view-then-finish rule.
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {

            @Override
            public void onClickBack() {
                onBackPressed();
            }

            @Override
            public void onClickRight() {

            }
        });

        initWebviews();
        if(mWebView!=null){
            // The HTML string is loaded directly, with no base URL and no history URL.
            mWebView.loadDataWithBaseURL(null, mHtmlData, "text/html", "UTF-8", null);
        }
    }

    private void initWebviews() {
        if(mWebView!=null){
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(final WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!mInited && !mNetworkError) {
                        mInited = true;
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 默认实现会取消加载，不信任无效证书
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d(TAG, "-->URL " + url);
                    // 回调地址中带有 transNumber= 参数时视为支付成功
                    if (!TextUtils.isEmpty(url) && url.length() > 16) {
                        String transNumber = "";
                        int index = url.indexOf("transNumber=") + "transNumber".length();
                        if (index > 10) {
                            transNumber = url.substring(index - 11, index);
                            Log.d(TAG, "-->transnumber "+transNumber);
                        }
                        if ("transNumber".equals(transNumber)) {
                            EventBus.getDefault().post(new CommBizEvent("BWTPaySuccess", ""));
                            finish();
                            return true;
                        }

                    }

                    // Any URL containing one of the fixed callback host strings ends the page
                    // without posting a success event.
                    if (!TextUtils.isEmpty(url) && callbackUrlContainsBwtUrl(url)) {
                        finish();
                        return true;
                    }
                    // The prefix checks mean http also covers https. Returning false lets the
                    // WebView load the URL itself; returning true stops the load, and for other
                    // schemes the URL is handed to an external browser instead.
                    String scheme = Uri.parse(url).getScheme();
                    if (scheme.startsWith("file")) {
                        return false;
                    } else if (scheme.startsWith("http")) {
                        return false;
                    } else if ("about:blank".equals(url)) {
                        return false;
                    } else {
                        CommonUtil.launchBrowser(BindCardWebviewActivity.this, url);
                        return true;
                    }
                }
            });
        }

    }

    private boolean callbackUrlContainsBwtUrl(String url){
        // Matches by substring anywhere in the URL, so a query parameter that contains one of
        // these hosts also counts.
        return url.contains("gateway.alpha.example") || url.contains("staging.alpha.example") || url.contains("203.0.113.20") || url.contains("portal.beta.example");
    }

    private void hideCustomViews() {
        if (mCustomView == null) {
            return;
        }

        // Clears the full-screen flag to bring back the status bar before the WebView is shown
        // again.
        setStatusBarVisibe(true);

        // The full-screen container sits on the decor view, so it is removed from there. Both
        // references are then cleared so that a later back press finishes the activity.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(mFullScreenContainer);
        mFullScreenContainer = null;
        mCustomView = null;
        if(mWebView!=null){
            mWebView.setVisibility(View.VISIBLE);
        }

    }

    private void setStatusBarVisibe(boolean show) {
        // The mask limits setFlags to FLAG_FULLSCREEN: show=true writes 0 to clear it, and
        // show=false sets it.
        int flag = show ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
