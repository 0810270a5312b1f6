/*
 * Static Android helpers for dialogs, screen and system-bar state, the soft keyboard, resource
 * lookup, unit conversion, file and HTTP I/O, number and text formatting, and process or package
 * checks. Overloads that take no Context read the static context stored by init, so init must run
 * before any of them. Two lazily filled caches hold the pixel size of one dp, one as an int and
 * one as a float, and keep that value once computed. Many helpers catch exceptions, print the
 * stack trace and return a fallback such as 0, -1, an empty string or null instead of throwing.
 */
package com.torderix.metro.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torderix.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

public class ToolBox {

    /**
     * Static context read by every overload without a Context parameter; until init assigns it,
     * most of those throw NullPointerException, while getLayoutInflater() returns null instead.
     */
    private static Context mContext;

    public static ProgressDialog dialog;

    /**
     * Holds the given context in a static field for as long as the class stays loaded, so passing
     * an Activity keeps that Activity referenced after it finishes; an application context has no
     * such lifetime.
     */
    public static void init(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    public static final String TAG = "ToolBox";
    /**
     * Int cache used only by getOneDP2Px; any value at or below 0, including the initial -1, means
     * it has not been computed yet.
     */
    private static int oneDP2Px = -1;
    /**
     * Float cache used only by dp2px; exactly -1 marks it as not computed, and nothing in the
     * class resets it afterwards.
     */
    private static float oneDP2px = -1f;

    public final static int STATE_INDENTIFY_SUCCESS = 2;

    /**
     * Starts the call only if some activity resolves ACTION_CALL for the tel: URI, so a device
     * without a dialer gets no ActivityNotFoundException; the phone text is appended without
     * encoding, and placing the call still needs the CALL_PHONE permission.
     */
    public static void callPhoneIntent(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * True only when a running process has this process's pid and a name equal to the package
     * name, i.e. the default process; a secondary process named like "pkg:remote" fails the name
     * check, and a null process list leaves the copy empty and gives false.
     */
    public static boolean isMainProcess(Application application) {
        List<RunningAppProcessInfo> processInfos = new ArrayList<>();
        ActivityManager am = ((ActivityManager)application.getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null && null != am.getRunningAppProcesses()) {
            processInfos.addAll(am.getRunningAppProcesses());
        }
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        for (RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans up to 100 running tasks and stops at the first match; the top activity is compared by
     * short class name, which is relative (e.g. ".MainActivity") when the class is in the package,
     * while the base activity is compared by full class name, so each side expects a different
     * form of activityName.
     */
    public static boolean isMainActivityAlive(String activityName, Context context) {
        boolean isAlive = false;
        ActivityManager activityManager = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);

        for (RunningTaskInfo info : runningTaskInfos) {
            if (info.topActivity.getShortClassName().equals(activityName)
                    || info.baseActivity.getClassName().equals(activityName)) {
                // Logs package names only; the result is decided by the match above.
                Log.i(TAG, info.topActivity.getPackageName()
                        + " info.baseActivity.getPackageName()="
                        + info.baseActivity.getPackageName());
                isAlive = true;
                break;
            }

        }
        return isAlive;
    }

    /**
     * 拨打电话
     */
    @SuppressLint("MissingPermission")
    public static void callPhone(Context context, String phoneNum) {
        // Unlike callPhoneIntent there is no resolve check: any failure to start, including a
        // missing handler or a refused permission, is caught and printed. The lint suppression
        // only silences the build-time check.
        try {
            Uri callUri = Uri.parse("tel:" + phoneNum);
            Intent intent = new Intent(Intent.ACTION_CALL, callUri);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * masterId 0 yields an empty string rather than a URL; any other id is placed between a fixed
     * prefix and ".png", e.g. 12 ends in "12.png".
     */
    public static String getMasterLogo(int masterId) {
        StringBuilder sb = new StringBuilder();
        if (masterId != 0) {
            sb.append("http://image.bitautoimg.com/wap/car/1/");
            sb.append(masterId);
            sb.append(".png");
        }
        return sb.toString();
    }

    /**
     * 跳转GPS 开启设置界面
     */

    public static void openLocationSetting(Context context) {
        // NEW_TASK lets a non-Activity context start the screen. If no activity handles the
        // location-source action, the same intent is reused with the general settings action, and
        // a failure there is printed and ignored.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转App信息界面
     */
    public static void jump2Permission(Context context) {
        // Gingerbread and later use the app-details action with a package: URI; Froyo and earlier
        // target the installed-app-details class with the package name in an extra. startActivity
        // is not guarded, so a missing screen throws ActivityNotFoundException to the caller.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; it is
     * printed, packageInfo stays null, and that maps to false.
     */
    public static boolean isInstalled(String packageName, Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isInstalledWeChat(Context context) {
        // Checks one fixed package name through isInstalled.
        return isInstalled("com.tencent.mm", context);
    }

    /**
     * 修改textview中的颜色或这大小
     */
    public static void changeSizeAndColorInTv(TextView tv, int size,
                                              String colorStr, int start, int end) {

        // Rebuilds the text from a plain String, so any spans already on tv are dropped.
        // AbsoluteSizeSpan with dip true treats size as dp; an empty or null color skips the color
        // span, while a string Color.parseColor can't read throws IllegalArgumentException. start
        // and end must lie inside the text or setSpan throws.
        String str = tv.getText().toString();
        StringBuffer title = new StringBuffer(str);
        Spannable s = new SpannableString(title);
        s.setSpan(new AbsoluteSizeSpan(size, true), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(colorStr)) {
            s.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setText(s);
    }

    /**
     * Size-only variant; passing a null color makes the overload skip the color span.
     */
    public static void changeSizeAndColorInTv(TextView tv, int size, int start, int end) {
        changeSizeAndColorInTv(tv, size, null, start, end);
    }

    public static void navigationIntent(Activity activity, String mLongitudeFrom,
                                        String mLatitudeFrom, String kaiyuanName) {
        // Latitude goes first in the geo URI and the name is not encoded: longitude "116.4",
        // latitude "39.9", name "A" give "geo:39.9,116.4?q=A". The map opens only when some app
        // resolves the intent.
        String format = "geo:" + mLatitudeFrom + "," + mLongitudeFrom + "?q=" + kaiyuanName;
        Uri gmmIntentUri = Uri.parse(format);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(mapIntent);
        }
    }

    public static int[] getPicSizeFromUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return null;
        }
        String s = new String(url);
        int indexSw = s.indexOf("/w");
        if (indexSw == -1) {
            return null;
        }
        int heightIndex = s.indexOf("_h", indexSw);
        if (heightIndex == -1) {
            return null;
        }
        try {
            String widthStr = s.substring(indexSw + 2, heightIndex);
            String heightStr = s.substring(heightIndex + 2, s.indexOf("_", heightIndex + 2));
            int widthInt = Integer.parseInt(widthStr);
            int heightInt = Integer.parseInt(heightStr);
            return new int[] {
                    widthInt, heightInt
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 复制内容到剪贴板
     *
     * @param text 要复制的内容
     */
    public static void copy(Context context, String text) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager)context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Trims leading and trailing whitespace before storing it as plain text; a null text
        // throws NullPointerException here.
        cmb.setText(text.trim());
    }

    /**
     * Returns t unchanged so it can be used inline in an assignment; a null t throws with the
     * message suffixed, e.g. "view" becomes "view must not be null".
     */
    public static <T> T checkNotNull(final T t, String message) {
        if (t == null) {
            throw new NullPointerException(message + " must not be null");
        }
        return t;
    }

    /**
     * Dismisses only when the dialog is showing and the activity is present and not finishing; an
     * exception from dismiss, such as one for a window that is no longer attached, is printed.
     */
    public static void dismissDialog(Activity activity, Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing() && activity != null
                    && !activity.isFinishing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of dismissDialog: skips a dialog that is already showing and any activity that is
     * null or finishing, and prints an exception from show.
     */
    public static void showDialog(Activity activity, Dialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing() && activity != null
                    && !activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The finishing check applies only when dialog.getContext() is itself an Activity; for any
     * other context type, isShowing alone gates the call.
     */
    public static void showDialog(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Context context = dialog.getContext();
        boolean isFinish = false;
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            isFinish = activity.isFinishing();
        }
        if (!dialog.isShowing() && context != null && !isFinish) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same gating as showDialog(Dialog) but for dismissal: the dialog must be showing, and a
     * finishing Activity context blocks the call.
     */
    public static void dissDialog(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Context context = dialog.getContext();
        boolean isFinish = false;
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            isFinish = activity.isFinishing();
        }
        if (dialog.isShowing() && context != null && !isFinish) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前手机屏幕的密度
     */
    public static float getScale(Context mContext) {
        // Density is dpi divided by 160, e.g. 2.0 on a 320 dpi screen.
        return mContext.getResources().getDisplayMetrics().density;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Fills a fresh DisplayMetrics from the activity window's default display, whereas the
     * no-argument version reads the resources' metrics of the static context; both return pixels.
     */
    public static int getDisplayWith(Activity mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Needs init to have run; reads the static context's metrics.
     */
    public static int getDisplayWith() {
        DisplayMetrics dm = getDisplayMetrics(mContext);
        return dm.widthPixels;
    }

    public static int getDisplayHeight(Activity mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getDisplayHeight() {
        DisplayMetrics dm = getDisplayMetrics(mContext);
        return dm.heightPixels;
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name; an identifier of 0 means not found
     * and leaves 0, and any exception also returns 0.
     */
    public static int getDisplayStateHeight(Activity mContext) {
        int height = 0;
        try {
            int resourceId = mContext.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = mContext.getResources().getDimensionPixelSize(
                        resourceId);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return height;
    }

    /**
     * Reads orientation from the static context's configuration; landscape or undefined both count
     * as not vertical.
     */
    public static boolean isScreenVertical() {

        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the platform navigation_bar_height only when the platform bool
     * config_showNavigationBar exists and is true, otherwise 0. A failed dimen lookup throws
     * Resources.NotFoundException, which is caught and gives 0.
     */
    public static int getNavigationbarHeight(Context mContext) {
        try {
            int mNavBarAvailableId = mContext.getResources().getIdentifier(
                    "config_showNavigationBar", "bool", "android");
            if (mNavBarAvailableId != 0 && mContext.getResources().getBoolean(mNavBarAvailableId)) {
                int mNaviBarHeight = 0;
                int i;
                i = mContext.getResources().getIdentifier("navigation_bar_height",
                        "dimen", "android");
                mNaviBarHeight = mContext.getResources().getDimensionPixelSize(i);
                return mNaviBarHeight;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return 0;
    }

    /**
     * 全屏模式使用
     *
     * @param activity 需要隐藏导航栏的Activity
     */

    public static void hideNavigationBar(Activity activity) {

        // Non-sticky immersive flags: the navigation bar hides and content lays out behind it with
        // stable insets; a user swipe reveals the bars and clears these flags, so the call must be
        // repeated to hide them again.
        try {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示导航栏
     *
     * @param activity 需要显示导航栏的Activity
     */
    public static void showNavigationBar(Activity activity) {

        // Replaces the whole flag set with LAYOUT_STABLE alone, which clears the hide and
        // immersive flags set by hideNavigationBar or the other system-bar helpers.
        try {
            activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideSystemState(Activity mContext) {
        try {
            // Uses window attributes rather than system UI flags: FLAG_FULLSCREEN is set through
            // the attributes, then LAYOUT_NO_LIMITS lets content extend past the screen edges.
            // showSystemState undoes both.
            WindowManager.LayoutParams params = mContext.getWindow()
                    .getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mContext.getWindow().setAttributes(params);
            mContext.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideSystemStates(Activity mContext) {
        //隐藏状态栏
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat only the fullscreen flag is set, because immersive sticky mode arrived
            // in KitKat.
            mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the navigation bar is hidden as well and sticky immersive mode makes
            // a swipe show the bars only temporarily.
            mContext.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void showSystemState(Activity mContext) {
        try {
            WindowManager.LayoutParams params = mContext.getWindow()
                    .getAttributes();
            // Masks out only the FULLSCREEN bit, keeping every other window flag as it was.
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mContext.getWindow().setAttributes(params);
            mContext.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches replace the full flag set: visible keeps LAYOUT_STABLE with IMMERSIVE_STICKY,
     * hidden adds LAYOUT_FULLSCREEN and FULLSCREEN so content draws under the hidden status bar.
     */
    public static void setStatusBarVisible(Activity context, boolean isVisible) {
        if (isVisible) {
            context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);// 显示状态栏
        } else {
            context.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);// 隐藏状态栏
        }
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // Reads the top of the window's visible frame, so the value reflects the current window
        // state rather than a resource value.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Same lookup as getDisplayStateHeight but through the static context, so init must
            // have run.
            int resourceId = getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(
                        resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取状态栏的高度(Android 5.0 上返回 0)
     */
    public static int getStatusBarHeightNoL() {
        int statusBarHeight = 0;
        try {
            // Skips the lookup only on API 21 exactly, returning 0 there; other levels behave like
            // getStatusBarHeight().
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                int resourceId = getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int getAppHeight(Activity activity) {
        // Height of the visible frame, which excludes the status bar area and any part covered by
        // the soft keyboard.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    /**
     * 5.0以上透明状态栏实现
     */
    public static void transparenStatusBar(Activity flutterActivity) {
        try {
            // From API 21 on, content lays out behind the status bar and the bar becomes
            // transparent; earlier levels are left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flutterActivity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                flutterActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Resources getResources() {
        // Needs init; throws NullPointerException while the static context is null.
        return mContext.getResources();
    }

    public static int getColor(int colorResId) {
        // Returns -1 when the lookup throws; as an ARGB int, -1 is opaque white (0xFFFFFFFF).
        int color = -1;
        try {
            color = mContext.getResources().getColor(colorResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public static Drawable getDrawable(int drawableId) {
        // A transparent ColorDrawable is returned when the lookup throws, e.g. for an unknown id.
        Drawable drawable = new ColorDrawable(Color.parseColor("#00000000"));
        try {
            drawable = mContext.getResources().getDrawable(drawableId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static ColorStateList getColorStateList(int colorResId) {
        // No catch here, so an unknown id throws to the caller.
        return mContext.getResources().getColorStateList(colorResId);
    }

    public static String getString(int stringId) {
        // An empty string stands for a failed lookup.
        String str = "";
        try {
            str = mContext.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * formatArgs fill the resource's format placeholders; an unknown id or a mismatched argument
     * is caught and gives "".
     */
    public static String getString(int resId, Object... formatArgs) {
        String str = "";
        try {
            str = mContext.getResources().getString(resId, formatArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String[] getStringArray(int stringArrayId) {
        return mContext.getResources().getStringArray(stringArrayId);
    }

    public static int getDimens(int resId) {
        // getDimension returns pixels as a float and the cast truncates, e.g. 10.7 becomes 10,
        // while getDimensionPixelSize below rounds instead.
        return (int)mContext.getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return mContext.getResources().getDimensionPixelSize(resId);
    }

    /**
     * 通过layout配置文件获取view
     *
     * @param resId layout文件的id
     */
    public static View inflate(int resId) {
        // Inflating with no parent means the layout root's layout_* attributes are not applied;
        // null comes back only on InflateException.
        View mView = null;
        try {
            mView = LayoutInflater.from(mContext).inflate(resId, null);
        } catch (InflateException ie) {
            ie.printStackTrace();
        }
        return mView;
    }

    /**
     * Uses the static context, so init must have run.
     */
    public static View inflate(int resId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(mContext).inflate(resId, parent, attachToRoot);
    }

    public static View inflate(Context context, int resId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(resId, parent, attachToRoot);
    }

    /**
     * With a non-null parent the view is attached and the parent itself is returned, not the
     * inflated child.
     */
    public static View inflate(Context context, int resId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(resId, parent);
    }

    /**
     * 从系统服务中取出LayoutInflater，而不是new出来，减少内存损耗
     */
    public static LayoutInflater getLayoutInflater() {
        // Null when init has not run.
        LayoutInflater inflater = null;
        if (mContext != null) {
            inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    /**
     * The parameter shadows the static field; a null argument falls back to the static context.
     */
    public static LayoutInflater getLayoutInflater(Context mContext) {
        LayoutInflater inflater = null;
        if (mContext != null) {
            inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } else {
            inflater = getLayoutInflater();
        }
        return inflater;
    }

    public static boolean checkIntent(Intent intent) {
        // Delegates with PackageManager.GET_INTENT_FILTERS as the query flag.
        return checkIntent(intent, PackageManager.GET_INTENT_FILTERS);
    }

    public static boolean checkIntent(Intent intent, int flag) {
        // True when at least one activity matches; a null list counts as zero. Uses the static
        // context's package manager.
        List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentActivities(intent,
                flag);
        int num = resolveInfos == null ? 0 : resolveInfos.size();
        return num > 0 ? true : false;
    }

    /**
     * 将dp转换为像素大小
     *
     * @param spVale 需要转换的dp值
     */
    public static int dip2px(Context mContext, float spVale) {
        // Adds 0.5 before truncating to round: density 2.75 and 10 dp give 27.5 + 0.5 = 28.0, so
        // 28.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int)(scale * spVale + 0.5f);
    }

    /**
     * 将dp转换为像素大小
     *
     * @param spVale 需要转换的dp值
     */
    /** dp given as a whole number. */
    public static int dip2px(int dpValue) {
        // Widens to float and takes the TypedValue path, which truncates without rounding.
        return dip2px((float) dpValue);
    }

    public static int dip2px(float spVale) {
        // applyDimension multiplies by density and the cast truncates: 10 dp at 2.75 gives 27.5,
        // so 27, one less than dip2px(Context, float) returns.
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, spVale,
                getDisplayMetrics(mContext));
        return px;
    }

    /**
     * 将目前的用的dp换算成px
     */
    public static int dp2px(float dp) {
        // Computes one dp in pixels on first use, then multiplies and truncates: one dp = 2.75 and
        // 3 dp give 8.25, so 8. The cached factor is not refreshed if density changes later.
        if (oneDP2px == -1) {
            oneDP2px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics(mContext));
        }
        return (int)(dp * oneDP2px);
    }

    public static int px2dp(Context mContext, float pxVale) {
        // Inverse with rounding: 28 px at density 2.75 gives 10.18 + 0.5, so 10.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int)(pxVale / scale + 0.5f);
    }

    public static int getOneDP2Px() {
        // Computed through dip2px(1.0f), which truncates, so a density below 1 such as 0.75 yields
        // 0 and is clamped to 1; density 1.5 caches 1.
        if (oneDP2Px <= 0) {
            oneDP2Px = dip2px(1.0f);
            if (oneDP2Px <= 0) {
                oneDP2Px = 1;
            }
        }
        return oneDP2Px;
    }

    /**
     * 将sp转换为像素大小
     *
     * @param spVale 需要将sp转换像素大小
     */
    public static int sp2px(Context mContext, float spVale) {
        // scaledDensity includes the user's font scale: density 2 with font scale 1.3 gives 2.6,
        // and 14 sp becomes 36.4 + 0.5, so 36.
        final float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int)(spVale * scale + 0.5f);
    }

    /**
     * 规定替换规则：在图片链接中替换宽度{0}即可
     *
     * @param contents 图片链接，规定宽度在前
     * @param sizes 用于替换{0}的内容
     */
    public static String getImage(String contents, String sizes) {
        // isEmpty treats null, "" and a single space as empty and returns ""; otherwise every
        // "{0}" is replaced, e.g. "img_{0}.jpg" with "200" gives "img_200.jpg".
        if (isEmpty(contents)) {
            return "";
        }
        return contents.replace("{0}", sizes);
    }

    public static byte[] getImage(String path) throws Exception {
        // Blocking GET with a 6-second connect timeout and no read timeout, so it must run off the
        // main thread. Any status other than 200 returns null; readStream closes the input and the
        // connection is always disconnected.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(6 * 1000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                return readStream(input);
            }
            return null;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 将view绘制成Bitmap，无背景时以白色填充
     */
    public static Bitmap getBitmapFromView(View view) {
        // The view must be laid out, because a zero width or height makes createBitmap throw. The
        // background, or white when there is none, is painted first, then view.draw paints the
        // view on top.
        int h = view.getHeight();
        int w = view.getWidth();
        Bitmap bit = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);
        return bit;
    }

    /**
     * 隐藏IME软键盘(此方法不稳定 改为hideSoftKeyBoard)
     */
    public static void hideInputMethod(Context context, View windowToken) {
        // The second parameter is a view whose window token is used. HIDE_NOT_ALWAYS leaves a
        // keyboard that was shown with SHOW_FORCED on screen.
        if (windowToken==null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(windowToken.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏IME软键盘
     */
    public static Boolean hideInputMethodFromWindow(Context context, View windowToken) {
        // Flag 0 hides regardless of how the keyboard was shown and returns the manager's result;
        // a null view throws NullPointerException.
        InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(windowToken.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 弹出IME软键盘
     */
    public static boolean showInputMethod(Context context, View windowToken) {
        // SHOW_IMPLICIT only asks for the keyboard, and the view must be focused for it to appear;
        // the method returns false whatever happens.
        InputMethodManager imm =(InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(windowToken, InputMethodManager.SHOW_IMPLICIT);
        }
        return false;
    }

    /**
     * 利用Activity当前获得焦点的view隐藏软键盘
     */

    public static void hideSoftKeyBoard(Activity activity) {
        // Uses the focused view's window token; returns without action when the activity, the
        // focus or the token is null.
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(activity.getCurrentFocus() == null){
            return;
        }
        IBinder token = activity.getCurrentFocus().getWindowToken();
        if (imm != null  && token != null ) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 关闭输入法
     *
     * @param view 输入法绑定的的view
     */
    public static void closeInputMethodManager(Context mContext, View view) {
        // Same as hideInputMethod, but guards both arguments against null.
        if (view != null && mContext != null) {
            InputMethodManager imm = (InputMethodManager)mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 功能描述：保存文件到应用私有目录
     */
    public static void saveFile(String fileName, String fileCon, Context mContext) throws Exception {
        FileOutputStream outputStream = null;
        OutputStreamWriter writer = null;
        try {
            // MODE_PRIVATE replaces any existing file content, and the writer uses the default
            // charset. Streams closed in the try are closed again by close(), which ignores the
            // repeat; exceptions are caught and printed, so a failed save returns normally.
            outputStream = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(outputStream);
            writer.write(fileCon);
            writer.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(writer);
            close(outputStream);
        }

    }

    /**
     * 功能描述：读取应用私有目录中的文件
     */
    public static String readFile(String fileName, Context mContext) {
        ByteArrayOutputStream baos = null;
        FileInputStream inputStream = null;
        try {
            baos = new ByteArrayOutputStream();
            // Checks the files directory first, so a missing file returns null without an
            // exception. Reads in 1 KB chunks and decodes with the default charset; any failure
            // also returns null.
            File file = new File(mContext.getFilesDir(), fileName);
            if (file.exists()) {
                inputStream = mContext.openFileInput(fileName);
                byte[] bytes = new byte[1024];
                int len;
                while ((len = inputStream.read(bytes)) != -1) {
                    baos.write(bytes, 0, len);
                }
                baos.close();
                inputStream.close();
                return new String(baos.toByteArray());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(inputStream);
        }
        return null;
    }

    /**
     * 功能描述：流转换成字符串
     */
    public static String convertStreamToString(InputStream is) {
        // Each line is re-terminated with "\n", so CRLF input becomes LF and a last line without a
        // newline gains one. Uses the default charset and closes the InputStream rather than the
        // reader.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 从流中读取数据
     */
    public static byte[] readStream(InputStream inStream) {
        // Copies in 1 KB chunks; a read error stops the loop and the bytes read so far are
        // returned. The input stream is always closed here.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outStream.toByteArray();
    }

    /**
     * 关闭连接
     */
    public static void close(Closeable closeable) {
        // Accepts null and catches Throwable, so even an Error thrown by close is only printed.
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过get方法连接服务器，请求数据，失败时返回null
     */
    public static String getNetData(String path) {
        String result = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            // 30-second connect and read timeouts; no status check, so an HTTP error status makes
            // getInputStream throw and the result stays null. The body is decoded with the default
            // charset, and this blocks.
            URL url = new URL(path);
            conn = (HttpURLConnection)url
                    .openConnection();
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(30 * 1000);
            conn.setRequestMethod("GET");

            inputStream = conn.getInputStream();
            byte[] data = readInputSream(inputStream);
            result = new String(data);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(inputStream);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * 从输入流中得到byte[]
     */
    public static byte[] readInputSream(InputStream inputStream) throws Exception {
        // Read exceptions propagate to the caller, and the stream is closed only after a complete
        // read.
        ByteArrayOutputStream byteArrOut = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buff)) != -1) {
            byteArrOut.write(buff, 0, len);
        }
        inputStream.close();

        return byteArrOut.toByteArray();
    }

    /**
     * 检测当前系统是否有相机硬件
     */
    public static boolean checkCameraHardware(Context context) {
        // FEATURE_CAMERA refers to a back-facing camera, so a device with only a front camera
        // reports false.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * @return SDcard 是否存在
     */
    public static boolean existSDCard() {
        // Only MEDIA_MOUNTED counts; read-only mounted storage returns false.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

    }

    /**
     * 检测sdcard是否可用
     *
     * @return true为可用，否则为不可用
     */
    public static boolean isSdCardAvailable() {
        // Same check as existSDCard.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断字符串是否为null、长度为0或为单个空格
     *
     * @param s 待校验字符串
     * @return {@code true}: 空<br> {@code false}: 不为空
     */
    public static boolean isEmpty(String s) {
        // A single space counts as empty, but two spaces do not.
        return TextUtils.isEmpty(s) || " ".equals(s);
    }

    public static boolean isEmpty(String[] tabs) {
        // Null and zero-length arrays both count as empty.
        if (tabs == null || tabs.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是不是数字
     */
    public static boolean stringIsNum(String num) {
        // Optional minus, digits, then an optional fraction with at least one digit: "-12.5"
        // passes, while "12.", ".5" and "+1" fail. A null argument throws NullPointerException.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        if (!pattern.matcher(num).matches()) {
            return false;
        }
        return true;
    }

    /**
     * 返回自定义颜色的字体
     */

    public static SpannableStringBuilder getCustomColorString(String mTxt, String mParts,
                                                              int mColor) {
        // Only the first occurrence of mParts is colored. mColor is a color resource id resolved
        // through getColor, not a color value. Example: "Total 3 items" with "3" colors positions
        // 6 to 7; EXCLUSIVE_INCLUSIVE extends the color to text inserted at the span's end.
        if (isEmpty(mTxt) || isEmpty(mParts)) {
            return new SpannableStringBuilder(mTxt);
        }
        if (!mTxt.contains(mParts)) {
            return new SpannableStringBuilder(mTxt);
        }
        int pos = mTxt.indexOf(mParts);
        int end = pos + mParts.length();
        SpannableStringBuilder style = new SpannableStringBuilder(mTxt);
        ForegroundColorSpan red = new ForegroundColorSpan(getColor(mColor));
        style.setSpan(red, pos, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    public static int getIntPrice(String price) {
        // Strips commas and then parses: "1,299" gives 1299, while "12.5" throws
        // NumberFormatException to the caller.
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        price = price.replace(",", "");
        return Integer.parseInt(price);
    }

    /**
     * 将匹配正则的内容全部替换为空格
     *
     * @param oldStr 待替换内容的正则
     * @param str 需要替换的字符串
     */
    public static String changeTToSpace(String oldStr, String str) {

        // oldStr is a regular expression and each match becomes one space, e.g. "\t" turns "a\tb"
        // into "a b".
        if (str == null) {
            return "";
        }
        return str.replaceAll(oldStr, " ");
    }

    /**
     * 校验金额格式（整数或最多两位小数）
     */
    public static boolean checkAmount(String str) {
        if (str == null) {
            return false;
        }
        // Accepts integers without leading zeros, a plain 0, or decimals with one or two fraction
        // digits: "0.5", "12.34" and "100" pass; "01", "1.", "1.234" and "-1" fail.
        return Pattern.matches("^([1-9]\\d*|[0])\\.\\d{1,2}$|^[1-9]\\d*$|^0$", str);
    }

    /**
     * 根据参数拼接url查询字符串
     *
     * @param params key-value键值对
     * @return 拼接后的查询字符串
     */
    public static String getEntity(Map<String, String> params) throws Exception {
        // Values are UTF-8 form-encoded (a space becomes "+"), while keys are appended as they
        // are. Entries whose value isEmpty are skipped, and i counts kept pairs so "&" precedes
        // every pair after the first: {a="x y", b="", c="1"} gives "?a=x+y&c=1". If every entry is
        // skipped, the result is "?".
        StringBuilder encodedParams = new StringBuilder();
        encodedParams.append("?");

        int i = 0;
        for (Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!isEmpty(value)) {
                if (i == 0) {
                    encodedParams.append(key + "=");
                    encodedParams.append(URLEncoder.encode(value, "UTF-8"));
                } else {
                    encodedParams.append("&" + key + "=");
                    encodedParams.append(URLEncoder.encode(value, "UTF-8"));
                }
                i++;
            }
        }
        return encodedParams.toString();
    }

    /**
     * 转换格式（千位分隔符）
     */
    public static String formatPrice(double value) {
        // Rounds to a whole number and groups by the default locale: 1234567.6 becomes "1,234,568"
        // in an English locale; other locales may use other separators.
        return String.format(Locale.getDefault(), "%1$,01d", Math.round(value));
    }

    /**
     * URL解码
     */
    public static String decodeUrl(String path) {
        String str = "";
        if (isEmpty(path)) {
            return str;
        }
        try {
            // Uses the platform default encoding and turns "+" into a space; a malformed %
            // sequence throws, which is caught, and "" is returned.
            str = URLDecoder.decode(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 四舍五入保留1位小数，小数为0时只返回整数部分
     */
    public static String translate2point1(double amount) {
        // new BigDecimal(double) uses the exact binary value, so 2.25 rounds to 2.3 but 0.15,
        // stored just below 0.15, rounds to 0.1. A trailing ".0" is dropped: 3.04 gives "3".
        float value = new BigDecimal(amount).setScale(1,
                BigDecimal.ROUND_HALF_UP).floatValue();
        String result = "" + value;
        if (result.endsWith(".0")) {
            result = "" + ((int)value);
        }
        return result;
    }

    public static String translate2point1Zero(float amount) {
        // Same rounding, but the float is widened first and ".0" is kept: 3.0 gives "3.0", and
        // 2.35f, stored just below 2.35, gives "2.3".
        float value = new BigDecimal(amount).setScale(1,
                BigDecimal.ROUND_HALF_UP).floatValue();
        return "" + value;
    }

    /**
     * 四舍五入保留指定位数的小数(int保留位数)
     */
    public static String translate2point1(int radix, float amount) {
        // radix is the number of decimal places; the float's toString decides what is printed, so
        // trailing zeros drop, e.g. radix 2 with 1.5 gives "1.5".
        float value = new BigDecimal(amount).setScale(radix,
                BigDecimal.ROUND_HALF_UP).floatValue();
        return "" + value;
    }

    /**
     * Values up to 9999 are printed as they are; up to 99,999,999 they are divided by 10^4 with
     * the 万 suffix, and above that by 10^8 with 亿. 123456 gives "12.3万", 50000 gives "5万", and any
     * negative value is returned unchanged.
     */
    public static String getAbbrCount(int value) {
        if (value <= 9999) {
            return Integer.toString(value);
        } else if (value <= 99999999) {
            return translate2point1(value / 10000.0) + "万";
        } else {
            return translate2point1(value / 100000000.0) + "亿";
        }
    }

    /**
     * Same tiers, but the radix overload keeps ".0": 50000 with radix 1 gives "5.0万".
     */
    public static String getAbbrCountCustom(int radix, int value) {
        if (value <= 9999) {
            return Integer.toString(value);
        } else if (value <= 99999999) {
            return translate2point1(radix, value / 10000.0f) + "万";
        } else {
            return translate2point1(radix, value / 100000000.0f) + "亿";
        }
    }

    /**
     * 将超过万的数字做处理，以万结尾
     */
    public static String getAbbrCount(String value) {
        // Only the 万 tier applies: "300000000" gives "30000万". Values up to 9999 come back
        // verbatim, so "007" stays "007"; null or non-numeric input gives "0".
        try {
            int iValue = Integer.parseInt(value);

            if (iValue <=9999) {
                return value;
            }
            return translate2point1(iValue / 10000.0f) + "万";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }

    }

    /**
     * Caps display at "999+": "1000" gives "999+", and unparseable input gives "0".
     */
    public static String getAbbrCountDetail(String value) {
        try {
            int iValue = Integer.parseInt(value);
            if (iValue > 999) {
                return "999+";
            } else {
                return iValue + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    public static String getAbbrCountDetail(int iValue) {
        if (iValue > 999) {
            return "999+";
        } else {
            return iValue + "";
        }
    }

    /**
     * 数字格式化
     *
     * @param patten pattern应该为 #,## 或 #,### 或 #,###. 或 #,###.0
     */
    public static String numberFomat(String stringNum, String patten) {
        try {
            if (stringNum == null) {
                stringNum = "";
            }
            // Only digits, '-' and '.' pass the check; otherwise, or when parsing fails (e.g.
            // "1-2") or the pattern is invalid, the input is returned unchanged, with null
            // becoming "". With "#,###.0", 1234.5 gives "1,234.5".
            if (!Pattern.matches("^[\\-\\d\\.]+$", stringNum)) {
                throw new NumberFormatException();
            }
            DecimalFormat format = new DecimalFormat(patten);
            double number = Double.parseDouble(stringNum);
            return format.format(number);
        } catch (Exception e) {
            e.printStackTrace();
            return stringNum;
        }
    }

    /**
     * 将数字转化成1.2w
     */
    public static String getTenThoundStr(int num) {
        String str = String.valueOf(num);
        // Applies only strictly above 10000: 10000 stays "10000", while 12345 gives "1.2w"; the
        // decimal separator follows the default locale.
        if (num > 10000) {
            str = String.format("%1$.1fw", num * 1F / 10000F);
        }
        return str;
    }

    /**
     * 获取字符串长度，汉字占两个字符串
     */
    public static int getTextLength(String text) {
        // Each char above 255 counts 2 and any other counts 1, so "ab中" gives 4; a null text
        // throws NullPointerException.
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 255) {
                len += 2;
            } else {
                len += 1;
            }
        }
        return len;
    }

    public static int getCount(String text) {
        int len = 0;
        if (text == null || text.length() == 0) {
            return len;
        }
        // Same counting as getTextLength, except that null or empty text gives 0.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // 英文或者数字算一个字,中文算两个字
            len += chars[i] > 255 ? 2 : 1;
        }
        return len;
    }

    /**
     * 字符串长度
     */
    public static int getCountIgnoreEg(String text) {
        // Counts UTF-16 units; a null text throws NullPointerException.
        return text.length();
    }

    /**
     * 将Unicode 转换为中文字符
     */
    public static String unicodeToString(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return "";
        }
        StringBuilder digit = new StringBuilder();
        try {
            hex = hex.replace("0x", "\\");
            String[] hexStringArray = hex.split("\\\\u");
            for (int i = 1; i < hexStringArray.length; i++) {
                int hexValue = Integer.parseInt(hexStringArray[i], 16);
                digit.append((char)hexValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return digit.toString();
    }

    /**
     * 应用程序运行在前台还是后台 true表示在前台 false表示在后台
     */
    public static boolean isAppOnForeground(Context mContext) {
        boolean isOnForeground = false;
        // Above API 20 it needs the process named exactly the package name at
        // IMPORTANCE_FOREGROUND. On older levels it compares the package of the top task's top
        // activity, and any failure there returns false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            ActivityManager activityManager = (ActivityManager)mContext.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = mContext.getApplicationContext().getPackageName();
            List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null)
                return false;
            for (RunningAppProcessInfo appProcess : appProcesses) {

                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isOnForeground = true;
                    break;
                }
            }
        } else {
            try {
                ActivityManager am = (ActivityManager)mContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<RunningTaskInfo> tasks = am.getRunningTasks(1);
                if (tasks != null && tasks.size() > 0) {
                    List<RunningTaskInfo> tasks2 = am.getRunningTasks(1);
                    String topClassName = tasks2.get(0).topActivity
                            .getPackageName();
                    if (!TextUtils.isEmpty(topClassName)
                            && topClassName.equals(mContext.getApplicationContext()
                            .getPackageName())) {
                        isOnForeground = true;
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return isOnForeground;
    }

    /**
     * 是否为可调试(debug)包
     */
    public static boolean isApkInDebug(Context context) {
        boolean isDebug=false;
        try {
            // FLAG_DEBUGGABLE mirrors the manifest's debuggable setting; any exception returns
            // false.
            isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            isDebug = false;
        }
        return isDebug;
    }

    /**
     * 获得程序版本名
     */
    public static String getCurrentVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Returns "" if the own package is not found; the manifest value itself may be null.
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获得程序版本code
     */
    public static int getCurrentVersionCode() {
        // Uses the static context and catches every Exception, so calling this before init returns
        // -1.
        Context context = mContext;
        int versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Only NameNotFoundException is caught; a null context throws.
     */
    public static int getCurrentVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取简要内存信息
     */
    public static void displayBriefMemory(String TAG, Activity activity) {
        ActivityManager am = ((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE));
        MemoryInfo info = new MemoryInfo();
        am.getMemoryInfo(info);
    }

    /**
     * 获取当前程序的进程名字。
     */
    public static String getProcessName(int pid) {
        BufferedReader cmdlineReader = null;
        try {
            // /proc/<pid>/cmdline separates arguments with NUL bytes and has no newline, so
            // readLine returns the whole file; trim removes chars up to U+0020, including trailing
            // NULs. Any failure returns null.
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }

        }
    }

    /**
     * 判断是否还有下一页
     */
    public static boolean hasNextPage(List<?> listData, int mNumPerPage) {

        // Requires the page to be exactly full: a page size of 20 with 20 items gives true, with
        // 19 items false.
        if (!CollectionsWrapper.isEmpty(listData) && listData.size() == mNumPerPage) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * List 转换ArrayList
     */
    public static <T> ArrayList<T> parseArrayList(List<T> list) {
        // Shallow copy into a new ArrayList; null input returns null.
        if (list == null) {
            return null;
        }
        ArrayList<T> resultList = new ArrayList<T>();
        for (T t : list) {
            resultList.add(t);
        }
        return resultList;

    }

    /**
     * 取局部数组元素
     *
     * @param list      源列表
     * @param fromIndex 起始位置(包含)
     * @param toIndex   结束位置(不包含)
     */
    public static <T> ArrayList<T> parseArrayList(List<T> list, int fromIndex, int toIndex) {
        if (list == null) {
            return null;
        }
        ArrayList<T> resultList = new ArrayList<T>();
        int size = list.size();
        // Stops at toIndex or the list size, whichever comes first: size 5, from 3, to 10 copies
        // indices 3 and 4. fromIndex at or past toIndex gives an empty list.
        for (int i = fromIndex; i < toIndex && i < size; i++) {
            resultList.add(list.get(i));
        }
        return resultList;
    }

    public static boolean isShouldHideInput(View view, MotionEvent event) {
        // Compares the event's x and y with the EditText's rectangle in window coordinates, so the
        // event must use the same coordinate space; points on an edge count as outside. A null
        // view or a view that is not an EditText gives false.
        if ((view != null) && (view instanceof EditText)) {
            int[] l = {
                    0, 0
            };
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event
                    .getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    public static void setEmsTotxt(TextView txt) {
        // densityDpi / 160 selects the ems band: 320 dpi is 2.0, so 10 ems; 480 dpi is 3.0, so 12
        // ems.
        float density = getResources().getDisplayMetrics().densityDpi / 160f;
        if (density < 1.5) {
            txt.setMaxEms(5);
        } else if (density < 2) {
            txt.setMaxEms(6);
        } else if (density < 2.5) {
            txt.setMaxEms(10);
        } else if (density < 3) {
            txt.setMaxEms(11);
        } else {
            txt.setMaxEms(12);
        }
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        // setBackground exists only from Jelly Bean, so older levels use the older method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * 返回文字前带图片的spannableStringBuilder 只适用于 imagSpan
     */
    public static SpannableStringBuilder getTextWithDrawable(int resId, CharSequence text) {
        // The four chars "face" are a placeholder that the ImageSpan covering 0 to 4 draws as the
        // image; the text itself still contains them. Bounds come from the drawable's intrinsic
        // size.
        Drawable d = getDrawable(resId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        String content = "face" + text;
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        sb.setSpan(new ImageSpan(d), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static boolean isFeatures() {
        // True if any build string matches one of these emulator-style patterns; && binds tighter
        // than ||, so BRAND and DEVICE must both start with "generic" together.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.toLowerCase().contains("vbox") || Build.FINGERPRINT.toLowerCase().contains("test-keys") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || "google_sdk".equals(Build.PRODUCT);
    }

    public static Boolean notHasLightSensorManager(Context context) {
        // Returns true when no default light sensor exists.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == lightSensor) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param x        被除数
     * @param y        除数
     * @param position 保留小数点后位数
     * @Description 返回百分率
     */
    public static float percentFloat(float x, float y, int position) {
        // Returns the plain ratio, not a value times 100: 1/3 with position 2 gives 0.33. The text
        // is formatted in Locale.US without grouping and parsed back with Float.parseFloat, so
        // y = 0 ("∞") fails and gives 0.
        float baiFenBi = 0;
        try {
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            nf.setGroupingUsed(false);
            nf.setMaximumFractionDigits(position);// 保留小数点后position个数
            String formatted = nf.format(x / y);// 此为返回结果
            baiFenBi = Float.parseFloat(formatted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baiFenBi;

    }

    /**
     * @param x        被除数
     * @param y        除数
     * @param position 保留小数点后位数
     * @Description 返回百分率
     */
    public static String percentFloatString(float x, float y, int position) {

        // Uses the default locale with grouping and returns the plain ratio: 1 / 8 with position 2
        // is 0.125, printed as "0.12" with half-even rounding.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(position);// 保留小数点后position个数
        return nf.format(x / y);// 此为返回结果
    }

    /**
     * @param x        被除数
     * @param y        除数
     * @param position 保留小数点后位数
     * @Description 返回百分率 最少位数
     */
    public static String percentFloatMinString(float x, float y, int position) {

        // Whole ratios print without decimals; otherwise at least position decimals are shown,
        // e.g. 1 / 4 with position 1 gives "0.25" and 4 / 2 gives "2".
        float value = x / y;
        NumberFormat numberFormat = DecimalFormat.getInstance();
        if (value - (int)value==0){
            numberFormat.setMinimumFractionDigits(0);//最小小数点
        } else {
            numberFormat.setMinimumFractionDigits(position);//最小小数点
        }

        return numberFormat.format(value);// 此为返回结果
    }

    public static String convertDistance(long distance) {
        String retDistance = " ";
        try {
            // Only values strictly above 1000 switch to km, with integer division: 1999 gives
            // "1km", while exactly 1000 gives "1000m".
            if (distance > 1000) {
                retDistance = distance / 1000 + "km";
            } else {
                retDistance = distance + "m";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retDistance;
    }

    public static String convertDistanceWithAccuracy(long distance, int accuracy) {
        String retDistance = " ";
        try {
            // 1500 with accuracy 1 gives "1.5km" and 2000 gives "2km"; 1234 with accuracy 2 gives
            // "1.23km", with default-locale separators.
            if (distance > 1000) {
                float d = (float) distance * 1F / (1000F);
                NumberFormat numberFormat = DecimalFormat.getInstance();
                if (d - (int)d==0) {
                    numberFormat.setMaximumFractionDigits(0);
                } else {
                    numberFormat.setMaximumFractionDigits(accuracy);//最大小数点
                }

                retDistance = numberFormat.format(d) + "km";
            } else {
                retDistance = distance + "m";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retDistance;
    }

    public static Context attachBaseContext(Context context,float fontScale) {
        // Returns a new context whose configuration carries the given fontScale; used as an
        // Activity's base context, it makes that Activity's resources use this scale.
        Configuration configuration = context.getResources().getConfiguration();
        Log.i(TAG,"changeActivityFontScaleA " + configuration.fontScale + ", " + fontScale);
        configuration.fontScale = fontScale;
        return context.createConfigurationContext(configuration);
    }

    public static Resources getResources(Context context,Resources resources,float fontScale) {
        // 只有当我们设置的fontScale与应用目前的fontScale不一致时才进行调整。
        Configuration configuration = resources.getConfiguration();
        Log.i(TAG,"changeActivityFontScaleR " + configuration.fontScale + ", " + fontScale);
        // New resources are built only when the scale differs; an exactly equal float returns the
        // same Resources object.
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            //获取修改字体大小的新资源。
            return context.createConfigurationContext(configuration).getResources();
        } else {
            return resources;
        }
    }

    public static void recreate(Activity activity) {
        activity.recreate();
    }

    /**
     * 过滤是否可以快速点击
     */
    public static boolean isInvalidClick(View view, long lastClickTime) {
        // lastClickTime is the minimum gap in milliseconds, and the last accepted time is stored
        // per view under the R.id.last_click_time tag. A blocked click leaves the stored time
        // alone: with a 500 ms gap, clicks at 0, 300 and 600 are accepted, blocked and accepted.
        long time = System.currentTimeMillis();
        Object lastClickObject = view.getTag(R.id.last_click_time);

        if (lastClickObject == null) {
            view.setTag(R.id.last_click_time, time);
            return false;
        }

        long space = time - (long)lastClickObject;

        boolean invalid = space < lastClickTime;
        if (!invalid) {
            view.setTag(R.id.last_click_time, time);
        }
        return invalid;
    }

    /**
     * 返回RecyclerView 第一个显示和最后一个显示的位置
     * @param mLayoutMgr
     */
    public static int[] getFirstAndLastVisibleItemIndexWithLayoutManager(RecyclerView.LayoutManager mLayoutMgr){
        int[] firstAndLastVisibles = new int[2];
        // GridLayoutManager subclasses LinearLayoutManager, so grids take this first branch.
        // Positions are -1 when nothing is visible; a manager of any other type leaves {0, 0}.
        if(mLayoutMgr instanceof LinearLayoutManager){
            firstAndLastVisibles[0] = ((LinearLayoutManager)mLayoutMgr).findFirstVisibleItemPosition();
            firstAndLastVisibles[1] = ((LinearLayoutManager)mLayoutMgr).findLastVisibleItemPosition();
        }else if (mLayoutMgr instanceof GridLayoutManager) {
            firstAndLastVisibles[0] = ((GridLayoutManager)mLayoutMgr).findFirstVisibleItemPosition();
            firstAndLastVisibles[1] = ((GridLayoutManager)mLayoutMgr).findLastVisibleItemPosition();
        }else if (mLayoutMgr instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager)mLayoutMgr;
            // Passing null asks for new arrays with one entry per span; the minimum of the first
            // positions and the maximum of the last positions give the overall range, e.g. firsts
            // {3, 4} and lasts {9, 10} give 3 and 10.
            int[] firstPosition = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null);
            int[] lastPosition = mStaggeredGridLayoutManager.findLastVisibleItemPositions(null);
            if(firstPosition!=null) {
                firstAndLastVisibles[0] = findMinNumber(firstPosition);
            }
            if(lastPosition!=null) {
                firstAndLastVisibles[1] = findMaxNumber(lastPosition);
            }
        }
        return firstAndLastVisibles;
    }

    public static int findMaxNumber(int[] array) {
        // Starts from 0, so the result is never below 0: {-1, -1} gives 0, and so do null and
        // empty arrays.
        int max = 0;

        if(array!=null) {
            int tempMax = 0;

            for (int i : array) {
                if (tempMax < i) {
                    tempMax = i;
                }
            }

            max = tempMax;
        }
        return max;
    }

    public static int findMinNumber(int []array) {
        // Starts from the first element, so negatives are kept: {-1, 4} gives -1; null and empty
        // arrays give 0.
        int min = 0;

        if(array!=null && array.length!=0) {
            int tempMin = array[0];
            for (int i : array) {
                if (tempMin > i) {
                    tempMin = i;
                }
            }
            min = tempMin;
        }
        return min;
    }

    public static String getTrimMemoryLevelDescription(int level) {
        // Matches onTrimMemory levels by exact equality and returns a log description; any
        // unlisted level falls through to the fallback text.
        String result = "";
        if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            result = "TRIM_MEMORY_COMPLETE：内存不足，并且该进程在后台进程列表最后一个，马上就要被清理";
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE){
            result = "TRIM_MEMORY_MODERATE：内存不足，并且该进程在后台进程列表的中部";
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND){
            result = "TRIM_MEMORY_BACKGROUND：内存不足，并且该进程是后台进程";
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN){
            result = "TRIM_MEMORY_UI_HIDDEN：内存不足，并且该进程的UI已经不可见了";
        }else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL){
            result = "TRIM_MEMORY_RUNNING_CRITICAL：内存不足(后台进程不足3个)，并且该进程优先级比较高，需要清理内存";
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW){
            result = "TRIM_MEMORY_RUNNING_LOW：内存不足(后台进程不足5个)，并且该进程优先级比较高，需要清理内存";
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE){
            result = "TRIM_MEMORY_RUNNING_MODERATE：内存不足(后台进程超过5个)，并且该进程优先级比较高，需要清理内存  ";
        } else {
            result = "没有描述";
        }
        return result;
    }
}
