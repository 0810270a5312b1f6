/*
 * Holds process-wide static startup settings that other code reads through static getters: the
 * intro-page flags, the launch view mode, the intro and skip image resource ids, and the
 * app-shortcut lists. Values are set through setters or through initSetting. The two shortcut
 * getters depend on the showShortCuts switch set by showOrHideShotCuts. When it is off, each
 * getter swaps its stored list for a new empty one and returns that.
 */
package com.torderix.metro.lanuch;

import android.content.pm.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

public class StartUpManager {

    /**
     * Integer codes meant for mLunchViewMode via setLunchViewMode; they are plain non-final
     * statics, so any code can reassign them.
     */
    public static class LUNCH_MODE{
        public static int MODE_FULL_SCREEN = 1 ;
        public static int MODE_NORMAL = 0 ;

    }

    /**
     * Action strings; three of them (RIDECODE, WALLET, MINETRIP) form the default set that
     * getShotcutActions fills in.
     */
    public static class SHOTCUT_ACTION{
        public static String RIDECODE = "shotcut_ridecode";
        public static String RIDECODE_FRAGMENT = "shotcut_ridecode_fragment";

        public static String WALLET = "shotcut_wallet";
        public static String MINETRIP = "shotcut_minetrip";
    }

    private static boolean mNeedGoToIntroOnFirstInstall = true;   //用于判断首次安装首次进入时用，设置为false就不会需要引导页
    private static boolean mNeedGoToIntro = false;                //用于判断是否显示引导页

    private static boolean mSwitchIpAddress;

    private static int mLunchViewMode;
    private static int mSkipImageResource;

    private static boolean showShortCuts = true;

    /**
     * Starts empty, so the first getShotcutActions call fills it with the three defaults unless
     * custom actions were supplied first.
     */
    private static List<String> mShotcutActions = new ArrayList<>();

    private static List<ShortcutInfo> mCustomActions = new ArrayList<>();
    private static String mUrlMyTripShotCut = "https://api.app.example/api_h5/app-v2/h5BaseBiz/#/travelList";


    /**
     * Empty by default; the intro activity treats a zero length as a request to use its four
     * built-in guide images.
     */
    private static int[] mIntroImageResource = new int[0];         //引导页图片数组

    private static boolean mShowTopSkip = true;

    public static boolean isNeedGoToIntroOnFirstInstall() {
        return mNeedGoToIntroOnFirstInstall;
    }

    public static void setNeedGoToIntroOnFirstInstall(boolean mNeedGoToIntroOnFirstInstall) {
        StartUpManager.mNeedGoToIntroOnFirstInstall = mNeedGoToIntroOnFirstInstall;
    }

    public static boolean isNeedGoToIntro() {
        return mNeedGoToIntro;
    }

    public static void setNeedGoToIntro(boolean mNeedGoToIntro) {
        StartUpManager.mNeedGoToIntro = mNeedGoToIntro;
    }

    public static boolean isSwitchIpAddress() {
        return mSwitchIpAddress;
    }

    public static void setSwitchIpAddress(boolean mSwitchIpAddress) {
        StartUpManager.mSwitchIpAddress = mSwitchIpAddress;
    }

    public static int getLunchViewMode() {
        return mLunchViewMode;
    }


    public static void setLunchViewMode(int lunchViewMode) {
        mLunchViewMode = lunchViewMode;
    }



    /**
     * Sets three intro-page values in one call; the array reference is stored as passed, so later
     * writes to the caller's array show through here.
     */
    public static void initSetting(int[] introImageResource, int skipImageResource, boolean showTopSkip){
        StartUpManager.mShowTopSkip=showTopSkip;
        StartUpManager.mIntroImageResource=introImageResource;
        StartUpManager.mSkipImageResource=skipImageResource;

    }


    public static int[] getIntroImageResource() {
        return mIntroImageResource;
    }

    public static void setIntroImageResource(int[] introImageResource) {
        StartUpManager.mIntroImageResource=introImageResource;
    }

    public static int getSkipImageResource() {
        return mSkipImageResource;
    }

    public static void setSkipImageResource(int skipImageResource) {
        StartUpManager.mSkipImageResource = skipImageResource;
    }



    public static boolean isShowTopSkip() {
        return mShowTopSkip;
    }

    public static void setmShowTopSkip(boolean showTopSkip) {
        StartUpManager.mShowTopSkip = showTopSkip;
    }

    public static void showOrHideShotCuts(boolean b) {
        showShortCuts = b;
    }

    /**
     * The defaults are appended to the stored list itself, so later calls return that same filled
     * list. For example, with both lists empty and shortcuts shown, the result is [RIDECODE,
     * WALLET, MINETRIP]. If custom actions are set, the empty list comes back unchanged. Hiding
     * shortcuts replaces the stored list with a new empty one, so turning them back on later
     * triggers the default fill again.
     */
    public static List<String> getShotcutActions() {
        if (mShotcutActions == null || mShotcutActions.isEmpty()) {
            if ((mCustomActions == null || mCustomActions.isEmpty())) {
                mShotcutActions.add(SHOTCUT_ACTION.RIDECODE);
                mShotcutActions.add(SHOTCUT_ACTION.WALLET);
                mShotcutActions.add(SHOTCUT_ACTION.MINETRIP);
            }
        }
        if (!showShortCuts){
            mShotcutActions = new ArrayList<>();
        }
        return mShotcutActions;
    }

    public static void setShotcutActions(List<String> mShotcutActions) {
        StartUpManager.mShotcutActions = mShotcutActions;
    }

    public static void setCustomActions(List<ShortcutInfo> customActions) {
        mCustomActions = customActions;
    }

    /**
     * Replaces the stored list with a new empty one when shortcuts are hidden or no custom list is
     * set. This means the result is never null, and a custom list set earlier is dropped once
     * shortcuts are hidden.
     */
    public static List<ShortcutInfo> getCustomActions() {
        if (!showShortCuts || mCustomActions == null || mCustomActions.isEmpty()) {
            mCustomActions = new ArrayList<>();
        }
        return mCustomActions;
    }

    public static String getUrlMytripShotcut() {
        return mUrlMyTripShotCut;
    }

    public static void setUrlMytripShotcut(String mUrlMyTripShotCut) {
        StartUpManager.mUrlMyTripShotCut = mUrlMyTripShotCut;
    }
}
