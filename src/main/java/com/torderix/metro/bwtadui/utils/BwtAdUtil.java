/*
 * Holds advert space codes, the splash space setting and the popup-advert flow. showPopUpAdvert
 * filters an advert by image path, the top activity and its shown-before record. It then downloads
 * the image and shows PopAdDialog on the current activity, or starts PopDialogFixActivity in a new
 * task when no activity is known. equalTopActivity matches the front task's activities against a
 * class name, with a main-tab and city-list special case. getSortPopUpAdvertInfos puts theme
 * adverts before the others, each group in descending sortNo.
 */
package com.torderix.metro.bwtadui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.business.popup.PopAdDialog;
import com.torderix.metro.bwtadui.business.popup.PopDialogFixActivity;
import com.torderix.metro.bwtadui.data.BwtAdvertSpUtil;
import com.torderix.router.Router;
import com.torderix.router.entity.RouteClassInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BwtAdUtil {

    public static final String DEFAULT_STORAGE_PATH_NAME = "torderix";//存储路径目录名称
    /**
     * With a "/" separator this resolves to "torderix/img".
     */
    public static final String IMAGE_CACHE_DIR = DEFAULT_STORAGE_PATH_NAME + File.separator + "img";//存储路径目录名称



    /**
     * Mutable global; empty means no override, so getSplashAdspace uses the default code.
     */
    public static String SPLASH_ADSPACE = "";

    /**
     * Null or empty SPLASH_ADSPACE falls back to BANNER_LAUNCH.
     */
    public static String getSplashAdspace() {
        return TextUtils.isEmpty(SPLASH_ADSPACE) ? AdSpaceId.BANNER_LAUNCH : SPLASH_ADSPACE;
    }

    public static void setSplashAdspace(String SPLASH_ADSPACE) {
        BwtAdUtil.SPLASH_ADSPACE = SPLASH_ADSPACE;
    }

    /**
     * Each constant identifies one advert space; BANNER_LAUNCH is also the splash fallback.
     */
    public static final class AdSpaceId {

        /**
         * 首页banner 中部
         */
        public static final String BANNER_HOMEPAGE_MIDDLE = "MSX_BN_00001";
        /**
         * 首页banner 底部
         */
        public static final String BANNER_INDEX_BOTTOM = "MSX_BN_00002";
        /**
         * 地铁页面底部banner,地铁页面(五条地铁线路下面)
         */
        public static final String BANNER_METRO = "MSX_BN_00003";
        /**
         *首页banner 乘车码底部
         */
        public static final String BANNER_BUS = "MSX_BN_00004";
        /**
         *停车缴费结果页banner
         */
        public static final String BANNER_PRAKING_PAY_RESULT = "MSX_BN_00005";
        /**
         * 钱包充值首页banner
         */
        public static final String BANNER_MOENY_RECHARGE = "MSX_BN_00006";
        /**
         * 电表充值首页banner
         */
        public static final String BANNER_METER_RECHARGE = "MSX_BN_00007";

        /**
         * 停车订单列表
         */
        public static final String BANNER_PAR_ORDER = "MSX_BN_00008";

        /**
         * 银行卡列表
         */
        public static final String BANNER_BANKCARK_LIST = "MSX_BN_00009";

        /**
         * 交易记录
         */
        public static final String BANNER_TRADE_RECORD = "MSX_BN_00010";

        /**
         * 二维码支付
         */
        public static final String BANNER_QRPAY = "MSX_BN_00011";

        /**
         * 启动页广告
         */
        public static final String BANNER_LAUNCH = "MSX_KP_00001";

    }

    /**
     * 显示弹窗广告
     * @param context
     * @param advertInfo
     * @param className 广告所在页面className
     */
    public static void showPopUpAdvert(final Context context, final AdvertInfo advertInfo,
                                       final String className, boolean equalMainTab) {
        // A null advert or one without an image path ends here with nothing shown.
        if (null == advertInfo) return;
        if(TextUtils.isEmpty(advertInfo.getResourceUploadPatch())) return;
        if(TextUtils.isEmpty(advertInfo.getResourceUploadPatch())) return;

        //判断是否为同一activity
        if(!BwtAdUtil.equalTopActivity(context, className, equalMainTab)) return;

        //判断同一幅广告是否已显示
        if(!advertInfo.getDisplayType()) {
            // Only adverts whose display type is false are shown once: one already recorded for
            // this city, space and advert id is skipped, while display-type-true adverts show
            // every time.
            boolean isShow = BwtAdvertSpUtil.isPopUpShow(context, advertInfo.getCityId(), advertInfo.getAdspaceCode(), advertInfo.getAdvertisementId());
            if(isShow) { return; }
        }

        // The popup appears only after the image loads; a failed or cleared load yields null and
        // returns below.
        ImageDownloadUtil.loadBitmap(context, advertInfo.getResourceUploadPatch(), new ImageDownloadUtil.OnDrawableLoadListener() {
            @Override
            public void success(Drawable drawable) {
                if (null == drawable) return;
                Activity mCurrentActivity = null;

                try {
                    // Any failure looking up the current activity is caught and treated as no
                    // activity.
                    mCurrentActivity = TorderixAdManager.getInstance().getLifecycleManager().getCurrentActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCurrentActivity != null) {
                    PopAdDialog dialog = new PopAdDialog(mCurrentActivity, advertInfo, className);
                    dialog.show();
                } else {
                    // Without an activity, a host activity shows the popup instead;
                    // FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context, and the
                    // advert travels as a Serializable inside a Bundle.
                    Intent intent = new Intent(context, PopDialogFixActivity.class);
                    intent.putExtra(PopDialogFixActivity.CLASSNAME, className);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PopDialogFixActivity.ADVERTINFO, advertInfo);
                    intent.putExtra(PopDialogFixActivity.ADVERTINFO, bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }


    /**
     * True if the front task's top activity matches className, or, when equalMainTab is set, the
     * task is rooted at the main tab with the city list on top; an empty className is always
     * false.
     */
    public static boolean equalTopActivity(Context context, String className, boolean equalMainTab) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only the front task is asked for; on recent platform releases this list holds only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos == null
                || runningTaskInfos.isEmpty()
                || runningTaskInfos.get(0) == null
                || runningTaskInfos.get(0).topActivity == null
                || TextUtils.isEmpty(runningTaskInfos.get(0).topActivity.toShortString())) {
            return false;
        }
        // A substring match: className "MainActivity" also matches a top activity named
        // "OtherMainActivity".
        boolean flag = runningTaskInfos.get(0).topActivity.toShortString().contains(className);

        boolean equalTab = false;
        //如果在首页tab
        if (runningTaskInfos.get(0).baseActivity != null
                && !TextUtils.isEmpty(runningTaskInfos.get(0).baseActivity.toShortString())){
            RouteClassInfo mainTabRouterInfo = Router.getInstance().buildWithUrl("msx://m.torderix.com/main/tab").getRouteClass();
            RouteClassInfo cityListRouterInfo = Router.getInstance().buildWithUrl("msx://m.torderix.com/city/list").getRouteClass();

            // An unresolved route gives "", and contains("") is always true, so that part of the
            // test passes automatically.
            String mainTabClassName = mainTabRouterInfo != null ? mainTabRouterInfo.activityClass : "";
            String cityListClassName = cityListRouterInfo != null ? cityListRouterInfo.activityClass : "";
            if (runningTaskInfos.get(0).baseActivity.toShortString().contains(mainTabClassName)
                    && runningTaskInfos.get(0).topActivity.toShortString().contains(cityListClassName)
                    && equalMainTab) {
                equalTab = true;
            }
        }

        return flag || equalTab;
    }



    /**
     * 对弹窗广告进行排序，支持主题和标准模板同时显示，按照sortNo倒序排列
     * @return 返回顺序的弹窗列表
     */
    public static List<AdvertInfo> getSortPopUpAdvertInfos(List<AdvertInfo> popUps) {

        // popUps and its elements must be non-null; adverts are split by display type, theme ones
        // (true) first.
        List<AdvertInfo> themeList = new ArrayList<>();
        List<AdvertInfo> listList = new ArrayList<>();

        for(AdvertInfo advert : popUps) {
            if(advert.getDisplayType()) {
                themeList.add(advert);
            } else {
                listList.add(advert);
            }
        }
        List<AdvertInfo> sortList = new ArrayList<>();
        if(!themeList.isEmpty()) {
            Collections.sort(themeList, new Comparator<AdvertInfo>() {
                @Override
                public int compare(AdvertInfo info1, AdvertInfo info2) {
                    // Descending order: sortNo 5 and 2 gives 2 - 5 = -3, so 5 comes first;
                    // Collections.sort is stable, so ties keep input order.
                    return info2.getSortNo() - info1.getSortNo();
                }
            });

            sortList.addAll(themeList);
        }
        if(!listList.isEmpty()) {
            Collections.sort(listList, new Comparator<AdvertInfo>() {
                @Override
                public int compare(AdvertInfo info1, AdvertInfo info2) {
                    return info2.getSortNo() - info1.getSortNo();
                }
            });
            sortList.addAll(listList);
        }

        return sortList;
    }

}
