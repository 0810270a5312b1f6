/*
 * Reacts to the WebView's load events for one container: onPageStarted, onProgressChanged and
 * onPageFinished drive the progress bar, page finish and loadErrorPage hide the loading cover, and
 * onReceivedTitle fills an empty nav-bar title. FileChooser serves one page file request at a
 * time, holding the WebView's callback until the activity result returns. While that request is
 * open it flags the container's WebControl so the result is routed back. Each part reads its views
 * from the IWebContainer on every call and quietly skips any view the container lacks.
 */
package com.torderix.jsbridge.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.INavigatorControl;
import com.torderix.jsbridge.entity.WebPageEntity;
import com.torderix.jsbridge.view.widget.LoadingView;

/**
 * What the container shows around the page while it loads: the progress bar, the loading cover,
 * the page's own title when none was given, the offline page, and the page's file chooser.
 */
public class DefaultPageLoader {

    public static final int REQ_CODE_FILE_CHOOSER = 1014;
    static final String ERROR_PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
            + "<body style=\"text-align:center;padding-top:40%;color:#666\">网络不可用，请检查网络后重试</body></html>";

    private final IWebContainer mWebContainer;
    private final FileChooser mFileChooser = new FileChooser();
    private boolean mHasConfig = false;

    public DefaultPageLoader(IWebContainer webContainer) {
        mWebContainer = webContainer;
    }

    public IWebContainer getWebContainer() {
        return mWebContainer;
    }

    /**
     * Set once the page has called auth.config.
     */
    public void setHasConfig(boolean hasConfig) {
        mHasConfig = hasConfig;
    }

    public boolean isHasConfig() {
        return mHasConfig;
    }

    public FileChooser getFileChooser() {
        return mFileChooser;
    }

    public void loadErrorPage(WebView webView) {
        hideLoading();
        webView.loadDataWithBaseURL(null, ERROR_PAGE, "text/html", "utf-8", null);
    }

    public void onPageStarted(WebView webView, String url) {
        ProgressBar progressBar = mWebContainer.getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        ProgressBar progressBar = mWebContainer.getProgressBar();
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // At 100 the bar hides without waiting for onPageFinished.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    public void onPageFinished(WebView webView, String url) {
        ProgressBar progressBar = mWebContainer.getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        hideLoading();
    }

    /**
     * The page's title goes to the navigation bar only when the page was opened without one.
     */
    public void onReceivedTitle(WebView webView, String title) {
        WebPageEntity entity = mWebContainer.getWebPageEntity();
        INavigatorControl navControl = mWebContainer.getNavControl();
        // Nothing changes without a nav bar, with an empty title, or when the entity already has a
        // title; a null entity counts as having no title.
        if (navControl == null || TextUtils.isEmpty(title) || (entity != null && !TextUtils.isEmpty(entity.getPageTitle()))) {
            return;
        }
        // Titles that are an address (http…, about:…, data:…) are skipped, so the bar never shows
        // a URL in place of a name.
        if (title.startsWith("http") || title.startsWith("about:") || title.startsWith("data:")) {
            return;
        }
        // Set as a plain, non-clickable title with no subtitle.
        navControl.setTitle(title, "", false, "bottom");
    }

    private void hideLoading() {
        LoadingView loadingView = mWebContainer.getLoadingView();
        if (loadingView != null) {
            loadingView.hideLoadingView();
        }
    }

    /**
     * A page's &lt;input type="file"&gt;: picks a file with the system chooser; while it is open, the
     * container's activity results go here (WebControl.isWebFileChooser).
     */
    public class FileChooser {
        private ValueCallback<Uri[]> mFilePathCallback;

        public boolean openFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
            Activity activity = mWebContainer.getCurActivity();
            if (activity == null) {
                return false;
            }
            // Only one request is held: a new one first answers the old with null, so that request
            // is not left waiting.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String[] types = params == null ? null : params.getAcceptTypes();
            intent.setType(types != null && types.length > 0 && !TextUtils.isEmpty(types[0]) ? types[0] : "*/*");
            try {
                // The flag is set before launching so the result is routed here; if the launch
                // throws, the flag and the held callback are both cleared.
                mWebContainer.getWebControl().setWebFileChooser(true);
                activity.startActivityForResult(Intent.createChooser(intent, null), REQ_CODE_FILE_CHOOSER);
                return true;
            } catch (Exception e) {
                mWebContainer.getWebControl().setWebFileChooser(false);
                mFilePathCallback = null;
                return false;
            }
        }

        public void onChooseFileResult(int requestCode, int resultCode, Intent data) {
            // Cleared first, even when nothing is pending, so later activity results go back to
            // the container.
            mWebContainer.getWebControl().setWebFileChooser(false);
            if (mFilePathCallback == null) {
                return;
            }
            Uri[] result = null;
            // Cancel, another request code or no data gives null, which tells the WebView nothing
            // was picked; only the single Uri from data.getData() is passed on.
            if (requestCode == REQ_CODE_FILE_CHOOSER && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
            mFilePathCallback.onReceiveValue(result);
            // Dropped after answering so that a later result or request does not answer it again.
            mFilePathCallback = null;
        }
    }
}
