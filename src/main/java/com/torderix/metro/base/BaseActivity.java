/*
 * Base for the app's activities. It applies the saved locale and font scale to resources, sets the
 * layout and status bar, binds views, and implements the BaseView callbacks for loading dialogs,
 * alerts, toasts and the keyboard. onCreate runs in a fixed order: a pre-create helper, super,
 * setContentView, status bar, ButterKnife binding, a banner event, logging, then floating buttons
 * built from Intent extras. Only one loading dialog is referenced at a time, and onDestroy
 * dismisses it. getResources rewrites the configuration on every call, so any code reading
 * resources gets the chosen locale and font scale.
 */
package com.torderix.metro.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.torderix.R;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.base.systemattr.StatusBarUtil;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.FontManager;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.tools.ScreenUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.AndroidQExceptionHelper;
import com.torderix.metro.uikit.FloatGroupView;
import com.torderix.metro.uikit.FloatView;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.metro.uikit.dialog.BwtLoadingDialog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends FragmentActivity implements BaseView {
    private Dialog mLoadingDialog;
    /**
     * Chosen once at construction: white translucent from API 23 (M) upward, black translucent
     * below.
     */
    private int mStatusColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.color.base_white_translucent : R.color.base_black_translucent;

    private FloatView mFloatView;
    private FloatGroupView floatGroupView;

    public BaseActivity() {
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Falls back to the unmodified context when initLocale returns null.
        Context context = LocaleUtil.initLocale(newBase);
        if (context != null) {
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of the state restoration that super performs.
        AndroidQExceptionHelper.handleExceptionBeforeCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // A layout id of 0 means the subclass sets its own content view.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        setStatusBarStyle();
        // Must follow setContentView, because binding looks up views in the content set above.
        ButterKnife.bind(this);
        // Posts the current activity's class name on every create.
        EventBus.getDefault().post(new CommBizEvent("BWTPopBanner", getClass().getName()));
        Logger.i("BaseActivity", getClass().getName(), "onCreate", "Activity---->onCreate");
        paramsFloatView(getIntent());
    }

    private void handleQException(Context context, Bundle savedInstanceState) {
        if (savedInstanceState != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            savedInstanceState.setClassLoader(context.getClassLoader());
        }
    }

    public void paramsFloatView(Intent intent) {
        if (intent == null) {
            return;
        }
        String floatCode = intent.getStringExtra("floatCode");
        FloatView floatPayView = null;
        // Each floating button is created only when its extra is exactly "1"; otherwise null is
        // passed to the group.
        if (!TextUtils.isEmpty(floatCode) && TextUtils.equals(floatCode, "1")) {
            floatPayView = new FloatView(this);
            floatPayView.setTag("floatCode");
        }

        FloatView floatTicketView = null;
        String floatCardBag = intent.getStringExtra("floatCardBag");
        if (!TextUtils.isEmpty(floatCardBag) && TextUtils.equals(floatCardBag, "1")) {
            floatTicketView = new FloatView(this);
            floatTicketView.setTag("floatCardBag");
        }

        // A group is created and attached to the content view on every call, even when both
        // buttons are null, and it replaces any previous group in the field.
        floatGroupView = new FloatGroupView(this);
        floatGroupView.setFloatView(floatPayView, floatTicketView);
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        floatGroupView.attachToRootView(viewGroup);
    }


    /**
     * Tag is "floatCode" or "floatCardBag", as set in paramsFloatView; before that method runs
     * this does nothing.
     */
    public void setFloatViewClickListener(String tag, View.OnClickListener listener) {
        if (floatGroupView == null) {
            return;
        }
        floatGroupView.setTagViewClickListener(tag, listener);
    }

    public void setFloatViewVisibility(String tag, int visibility) {
        if (floatGroupView == null) {
            return;
        }
        floatGroupView.setTagViewVisibility(tag, visibility);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TraceManager.onPageResume(this);
        String pageTitle = getPageTitle();
        // Logs the page title, or the simple class name when the subclass returns an empty title.
        Logger.i("BaseActivity", getClass().getName(), "onResume", "Activity---->" + (TextUtils.isEmpty(pageTitle) ? this.getClass().getSimpleName() : pageTitle));
    }


    @Override
    protected void onPause() {
        super.onPause();
        TraceManager.onPagePause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("BaseActivity", "com.torderix.metro.base.BaseActivity", "onStop", "Activity--->onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Prevents the loading dialog from outliving the activity.
        dismissLoadingDialog();
    }

    public abstract int getLayoutId();

    public abstract String getPageTitle();


    private void setStatusBarStyle() {
        // API 21 and below keep the default status bar untouched.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //系统版本不低于23时，设置状态栏字色反色，以方便看清状态栏上黑色字体
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setStatusBarColor(this, mStatusColor);


    }

    protected int getStatusBarColor() {
        return  Color.WHITE;
    }

    protected boolean isTranslucentStatusBar() {
        return false;

    }

    @Override
    public void setStatusBarColor(int color) {
        // Stores the color and applies it immediately.
        mStatusColor = color;
        StatusBarUtil.setStatusBarColor(this, mStatusColor);
    }


    @Override
    public void showLoadingDialog(CharSequence title, CharSequence message) {
        showLoadingDialog(title, message, false);
    }

    @Override
    public void showLoadingDialog(CharSequence title, CharSequence message, boolean cancelable) {
        // A finishing activity shows no dialog.
        if (isFinishing()) {
            return;
        }
        // Any previous dialog is closed first, so only one stays referenced.
        dismissLoadingDialog();
        mLoadingDialog = new BwtLoadingDialog(this).setLoadingMessage(message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Cleared so that repeated calls, including the one in onDestroy, do nothing.
            mLoadingDialog = null;
        }
    }

    @Override
    public void toastMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void showAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, final OnAlertDialogCallback callback) {
        Dialog dialog = createAlertDialog(title, message, buttons, callback);
        if (dialog != null) {
            dialog.show();
        }
        if (isFinishing()) {
            return;
        }
    }

    @Override
    public Dialog createAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, final OnAlertDialogCallback callback) {
        // Returns null while finishing; callers must check, as showAlertDialog does.
        if (isFinishing()) return null;
        BwtAlertDialog.Builder mBuilder = new BwtAlertDialog.Builder(this);
        Dialog dialog = mBuilder
                .setTitle(title)
                .setMessage(message)
                .setButtons(buttons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != callback) {
                            // Forwards the index of the pressed button, with this activity as the
                            // first argument.
                            callback.onClick(BaseActivity.this, which);
                        }
                    }
                })
                .create();
        return dialog;
    }

    @Override
    public void closeCurrPage() {
        finish();
    }

    @Override
    public void hideSoftKeyboard() {
        KeyBoardUtil.hideKeyboard(this);
    }

    @Override
    public void showSoftKeyboard() {
        KeyBoardUtil.openKeyboard(this);
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);
            content.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getStatusBarColor());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Resources res = newConfig.fontScale != 1 ? getResources() : null;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        Locale locale = LocaleUtil.getLocale(this);
        // The locale is reset only when the language differs. For example, a saved "en" with
        // config "zh" switches to the saved locale, but a country-only difference does not.
        if (!LocaleUtil.getLocale(this).getLanguage().equals(config.locale.getLanguage())) {
            config.setLocale(locale);
        }
        // Font scale is always overwritten with the FontManager value, and the configuration is
        // pushed back on each call.
        float size = FontManager.getInstance().getFontScale();
        config.fontScale = size;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
