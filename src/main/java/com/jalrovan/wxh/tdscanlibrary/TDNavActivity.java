/*
 * Shows one web page from the launching intent inside a WebView, under a header whose colours come
 * from the intent, and turns beacon scanning on and off as the screen resumes and pauses. onCreate
 * reads the extras first, because initView styles the header from mMode and mHeadBackgroundColor.
 * initData then checks the URL and finishes the screen when it is empty, and initWebView loads the
 * URL only if that check passed. The back key walks the page history before it leaves the screen.
 * Scanning goes through the shared TDScan instance, so this screen and any other caller drive the
 * same scanner.
 */
package com.jalrovan.wxh.tdscanlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrovan.wxh.tdscanlibrary.utils.TDUtils;

/**
 * Hosts one web page under a themed header, and keeps beacon scanning on only while this screen is
 * resumed.
 */
public class TDNavActivity extends AppCompatActivity {
    private TextView tvTitle;
    private ImageView ivBack;
    private LinearLayout llHead;
    private WebView mTDWebView;
    private ProgressBar mTDProgressBar;

    private String mWebUrl;
    private String mHeadTitle;
    private String mHeadBackgroundColor = "#FFF";
    /**
     * Set only by initData and read by initWebView, so the page loads only after the URL passed
     * the check.
     */
    private boolean isValidUrl = false;

    public enum MODE{
        LIGHT,
        DARK
    }
    private MODE mMode = MODE.LIGHT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_td_nav);

        Bundle mBundle = getIntent().getExtras();
        if(null != mBundle){
            mWebUrl = mBundle.getString("mapUrl","");
            mHeadTitle = mBundle.getString("title","");
            // Null when the "mode" extra is missing; initView then leaves the header as the layout
            // draws it.
            mMode = (MODE) mBundle.getSerializable("mode");
            mHeadBackgroundColor = mBundle.getString("color","#FFF");
        }

        initView();
        initData();
        initWebView();

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llHead = (LinearLayout) findViewById(R.id.ll_head);
        mTDWebView = (WebView) findViewById(R.id.td_webview);
        mTDProgressBar = (ProgressBar) findViewById(R.id.td_progressBar);

        ivBack.setOnClickListener(view -> finish());

        if(mMode != null){
            // Light mode gets black text and a black back icon on white, and dark mode gets the
            // reverse.
            if(mMode == MODE.LIGHT){
                tvTitle.setTextColor(Color.BLACK);
                ivBack.setImageResource(R.drawable.icon_back_black);
                llHead.setBackgroundColor(Color.WHITE);
            }else{
                tvTitle.setTextColor(Color.WHITE);
                ivBack.setImageResource(R.drawable.icon_back_white);
                llHead.setBackgroundColor(Color.BLACK);
            }
        }

        // Runs after the mode branch, so a colour string that TDUtils.isColor accepts replaces the
        // mode's header background, and that includes the default "#FFF".
        if(!"".equals(mHeadBackgroundColor) && TDUtils.isColor(mHeadBackgroundColor)){
            llHead.setBackgroundColor(Color.parseColor(mHeadBackgroundColor));
        }

        WebSettings mWebSettings = mTDWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");

        mTDWebView.setWebViewClient(new WebViewClient() {
            // Every navigation is loaded inside this WebView and reported as handled, so links
            // never leave the screen for another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                webView.loadUrl(str);
                return true;
            }
        });
        mTDWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                mTDProgressBar.setProgress(progress);
                // Once a page reaches 100 the bar is GONE, and nothing here makes it visible
                // again, so later navigations load without it.
                if (progress == 100) {
                    mTDProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(webView, progress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String str) {
                // A non-empty title from the intent always wins; otherwise each page's own title
                // is shown.
                if(mHeadTitle == null || "".equals(mHeadTitle)){
                    tvTitle.setText(str);
                }else{
                    tvTitle.setText(mHeadTitle);
                }
                super.onReceivedTitle(webView, str);
            }
        });
    }

    private void initData(){
        // Only null and empty are rejected; any other string, even a malformed one, counts as
        // valid.
        if(mWebUrl != null && mWebUrl.length() > 0){
            isValidUrl = true;
        }else{
            isValidUrl = false;
            Toast.makeText(this, "Url地址不正确，请检查", Toast.LENGTH_LONG).show();
            // finish() does not stop onCreate, so initWebView still runs afterwards, which is why
            // it checks isValidUrl.
            finish();
        }
    }

    private void initWebView(){
        if(isValidUrl){
            mTDWebView.loadUrl(mWebUrl);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back is consumed while the WebView has history: after following two links, two presses
        // step back and a third finishes the screen.
        if(i == KeyEvent.KEYCODE_BACK && mTDWebView.canGoBack()){
            mTDWebView.goBack();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning starts on resume and stops on pause, not on stop, so a paused but visible screen
        // does not scan.
        TDScan.getInstance(this).openScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with openScan in onResume, so scanning runs only between resume and pause.
        TDScan.getInstance(this).closeScan();
    }
}
