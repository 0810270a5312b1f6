/*
 * Keeps the user's chosen language as a code, "zh-CN" or "en-US", in a private SharedPreferences
 * file and turns it into a Locale applied to app resources. applyUserLocale posts a
 * LanguageChangeEvent, updates the configuration, commits the code and restarts the app.
 * initLocale reapplies whatever is stored. stringToLocale maps codes to Locales; for an empty or
 * unknown code it falls back to the system language when that is Chinese or English, else to
 * defaultLocale. userLocale caches the last applied Locale for getLocale. localeToString and
 * getUserLocaleForH5 treat anything that is not English as Chinese.
 */
package com.torderix.metro.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.event.LanguageChangeEvent;
import com.torderix.metro.tools.ActivityUtil;
import com.torderix.metro.tools.SPUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LocaleUtil {

    public static final String LOCALE_ZH = "zh-CN";
    public static final String LOCALE_EN = "en-US";
    public static final String LOCALE_H5_ZH = "i18n/zh-CN";
    public static final String LOCALE_H5_EN = "i18n/en-US";

    private static final String SP_FILE_NAME = "torderix_language_sp";
    /**
     * The value under this key is the raw code string, or absent when the user never chose.
     */
    private static final String SP_KEY_LOCALE = "locale_set";

    /**
     * 默认语言 默认是中文
     */
    private static String defaultLocale = Locale.CHINESE.getLanguage();
    /**
     * 用户选择的语言
     */
    private static Locale userLocale = null;


    /**
     * 禁用语言切换 （强制中文）
     */
    public static void disableLanguageSwitch(Context context) {
        // Writes LOCALE_ZH through SPUtil under the same file name and key that readLocaleFormSp
        // reads, so later reads resolve to Chinese. The current configuration is left untouched
        // until the next update.
        SPUtil.put(context, SP_FILE_NAME, SP_KEY_LOCALE, LOCALE_ZH);
    }

    /**
     * 设置默认语言
     */
    public static void setDefaultLocale(String locale) {
        Logger.d("localeUtil==setDefaultLocale", locale);
        // Any value other than exactly LOCALE_EN, including null, selects Chinese. This only
        // affects the fallback used when the system language is neither Chinese nor English.
        if (TextUtils.equals(LOCALE_EN, locale))
            defaultLocale = Locale.ENGLISH.getLanguage();
        else
            defaultLocale = Locale.CHINESE.getLanguage();
    }

    /**
     * 保存用户选择的语言
     *
     * @return 是否成功
     */
    private static boolean saveLocaleToSp(Context context, String locale) {
        Logger.d("localeUtil==saveLocaleToSp", locale);
        // commit() writes synchronously and returns the result, so the code is on disk before
        // applyUserLocale goes on to restart.
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putString(SP_KEY_LOCALE, locale).commit();
    }

    /**
     * 读取用户存储的语言
     *
     * @return 存储的语言
     */
    private static String readLocaleFormSp(Context context) {
        // The default "" stands for "no choice stored", which every caller here checks with
        // TextUtils.isEmpty.
        String locale = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getString(SP_KEY_LOCALE, "");
        Logger.d("localeUtil==readLocaleFormSp", locale);
        return locale;
    }

    /**
     * 将语言String转为Locale
     */
    private static Locale stringToLocale(Context context, String locale) {
        // An empty argument falls back to storage, and empty storage falls through to
        // getDefaultLocale. For example, "en-US" gives a bare "en" Locale with no country, while
        // an unknown code such as "fr" takes the default path.
        if (TextUtils.isEmpty(locale)) {
            locale = readLocaleFormSp(context);
        }
        if (TextUtils.equals(locale, LOCALE_ZH)) {
            return new Locale(Locale.CHINESE.getLanguage());
        } else if (TextUtils.equals(locale, LOCALE_EN)) {
            return new Locale(Locale.ENGLISH.getLanguage());
        } else {
            return getDefaultLocale();
        }
    }

    /**
     * 获取默认语言
     *
     * @return current defaultLocale
     */
    private static Locale getDefaultLocale() {
        // The system Locale is returned whole, country included, when its language is zh or en. A
        // zh_TW system therefore yields zh_TW, not plain zh. Any other language gets a
        // language-only Locale built from defaultLocale.
        Locale systemLocale = Locale.getDefault();
        if (TextUtils.equals(Locale.CHINESE.getLanguage(), systemLocale.getLanguage())) {
            return systemLocale;
        } else if (TextUtils.equals(Locale.ENGLISH.getLanguage(), systemLocale.getLanguage())) {
            return systemLocale;
        }
        return new Locale(defaultLocale);
    }

    private static String localeToString(Locale locale) {
        if (TextUtils.equals(locale.getLanguage(), Locale.ENGLISH.getLanguage())) {
            return LOCALE_EN;
        } else { // 其他的都默认成中文
            return LOCALE_ZH;
        }
    }

    private static Context updateLocale(Context context, Locale locale) {
        // The Locale is cached first so getLocale returns it without rereading storage. The
        // Configuration being changed is the Resources' own object.
        userLocale = locale;
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        // From API 24 the caller gets a new Context built from the changed configuration. Below
        // that, the shared Resources are updated in place and the method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(config);
        } else {
            resources.updateConfiguration(config, dm);
        }
        return null;
    }

    /**
     * 保存选择的语言   并发送语言切换事件
     *
     * @param context 上下文
     * @param locale  LOCALE_ZH/LOCALE_EN
     */
    public static void applyUserLocale(Context context, String locale) {

        // Posted first, with the raw code as its payload, before the configuration change and
        // before the code is saved.
        EventBus.getDefault().post(new LanguageChangeEvent(locale));

        //更新语言
        updateLocale(context, stringToLocale(context, locale));

        //保存
        saveLocaleToSp(context, locale);

        ActivityUtil.restartApp();

    }

    /**
     * 按存储的语言初始化
     */
    public static Context initLocale(Context context) {
        // Passes through updateLocale's result: a new Context on API 24 and later, null on older
        // versions.
        return updateLocale(context, stringToLocale(context, readLocaleFormSp(context)));
    }

    public static Locale getLocale(Context context) {
        // Resolved lazily from storage on first use. After that, only updateLocale replaces it.
        if (userLocale == null) {
            userLocale = stringToLocale(context, readLocaleFormSp(context));
        }
        return userLocale;
    }

    /**
     * 获取用户选择语言
     */
    public static String getUserLocale(Context context) {
        String locale = readLocaleFormSp(context);
        // Returns a code string rather than a Locale. With nothing stored, the default Locale is
        // mapped through localeToString; for example, an en_GB system gives "en-US".
        if (TextUtils.isEmpty(locale)) {
            locale = localeToString(getDefaultLocale());
        }
        return locale;
    }

    /**
     * 手动触发 获取String字符串
     */
    public static String getLocaleString(Context context, int resIdInt) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // On every call, the stored language is written into the shared Resources configuration
        // before the string is read. The result therefore follows the saved choice even when the
        // current configuration differs.
        config.locale = stringToLocale(context, readLocaleFormSp(context));
        resources.updateConfiguration(config, dm);
        return resources.getString(resIdInt);
    }


    /**
     * 获取用户选择语言 供H5使用
     *
     * @return {@link #LOCALE_H5_EN LOCALE_H5_ZH}
     */
    public static String getUserLocaleForH5(Context context) {
        // Only an exact "en-US" choice gives the English H5 path; every other value gives the
        // Chinese one.
        if (TextUtils.equals(LOCALE_EN, getUserLocale(context))) {
            return LocaleUtil.LOCALE_H5_EN;
        }
        return LocaleUtil.LOCALE_H5_ZH;
    }

}
