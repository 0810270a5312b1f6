/*
 * Hosts a full-screen React Native page. The presenter reads the page parameters and creates the
 * React instance, and initView then builds a ReactRootView and makes it the content view.
 * Lifecycle, back, key-up and activity-result callbacks are forwarded to the presenter, which
 * reports whether it consumed them. The activity also styles a translucent status bar and pins the
 * font scale to the app's own setting.
 */
package com.torderix.rnbase.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.torderix.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.systemattr.StatusBarUtil;
import com.torderix.metro.tools.FontManager;
import com.torderix.metro.uikit.FloatView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.umeng.socialize.UMShareAPI;

public class BwtRNActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private BwtRNPresenter mPresenter;

    private static final float FONT_SIZE = 1.0f;
    /**
     * 通用沉浸式
     */
    private int mStatusColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.color.base_white_translucent : R.color.base_black_translucent;
    private ReactRootView mReactRootView;

    private FloatView mFloatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is styled before the presenter starts loading the page.
        setStatusBarStyle();

        mPresenter = new BwtRNPresenter();
        mPresenter.attachView(this);
        mPresenter.parseParams(savedInstanceState, getIntent());
        // The presenter is attached and given the saved state and launch intent before it is asked
        // to create the React instance.
        mPresenter.createRNManager();
    }

    /**
     * Each call replaces the content view with a new root view; getLayoutId returns 0 because the
     * layout comes from here rather than from a resource.
     */
    public void initView(ReactInstanceManager mReactInstanceManager, String mModuleName, Bundle mParamsBundle) {
        mReactRootView = new ReactRootView(this);
        mReactRootView.startReactApplication(mReactInstanceManager, mModuleName, mParamsBundle);

        setContentView(mReactRootView);

        mPresenter.paramsIntent(getIntent());
        paramsFloatView(getIntent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mPresenter.saveParams(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly, because going through this class's onBackPressed would
        // hand the press back to the presenter.
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first, and the root view is unmounted before the base class
        // tears the activity down.
        mPresenter.detachView();
        if (mReactRootView != null) {
            //MUST!
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The presenter returns true when it took the press; only otherwise does the activity
        // close normally.
        if (!mPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
        // Every result reaches both the presenter and UMShareAPI; nothing here filters by request
        // code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = mPresenter.onKeyUp(keyCode, event);
        // A true result from the presenter consumes the key; otherwise normal handling applies.
        return result ? true : super.onKeyUp(keyCode, event);
    }

    @Override
    public void setStatusBarColor(int colorId) {
        // The id is kept in mStatusColor, so it replaces the version-based default chosen at
        // construction.
        this.mStatusColor = colorId;
        StatusBarUtil.setStatusBarColor(this, mStatusColor);
    }

    private void setStatusBarStyle() {
        // API 21 and below get no styling at all, and API 22 gets only the color. API 23 and up
        // also get dark status bar icons, matching the white translucent default chosen for those
        // versions.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setStatusBarColor(this, mStatusColor);
    }
    /*************************
     * 适配安卓字体设置 - 禁止跟系统字体变化
     ************************/
    @Override
    public Resources getResources() {

        // Each call overwrites fontScale with FontManager's value, so text size ignores the system
        // font setting; the configuration is rewritten every time resources are requested.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        float fontScale = FontManager.getInstance().getFontScale();
        config.fontScale = fontScale;
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
