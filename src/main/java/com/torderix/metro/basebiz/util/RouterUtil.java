/*
 * Sends taps on module entries to pages through Router, after gating them on enable state, login,
 * bound phone and real-name status. ModuleItemV3 and ModuleInfo each have their own gate sequence,
 * but both end in gotoDestinationByUrl. That method picks URL routing or page-name routing by
 * whether the target contains "://". Two static fields are shared: an optional interceptor,
 * consulted just before a V3 item navigates, and a list of routes needing a bound phone, filled by
 * setBindPhoneRouters and read by interceptorAuthid.
 */
package com.torderix.metro.basebiz.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.basebiz.R;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import java.util.ArrayList;
import java.util.List;

public class RouterUtil {

    /**
     * Consulted only for V3 items that pass every gate, never on the ModuleInfo path; returning
     * true cancels navigation entirely.
     */
    public static ModuleItemRouterInterceptor mInterceptor;
    /**
     * 需要绑定手机号的路由
     */
    private static List<String> routers = new ArrayList<>();

    /**
     * Each call adds to earlier registrations rather than replacing them.
     */
    public static void setBindPhoneRouters(String... path) {
        for (String s : path) {
            routers.add(s);
        }
    }

    public static void navigateByModuleItemV3(Context contextWeakReference, ModuleItemV3 moduleItems) {

        // The rating URL opens the app market directly and skips every gate below, including the
        // enable check.
        if (moduleItems.getItemUrl().equals(RouteConsts.URL_GIVE_MARK)) {
            CommonUtil.byIntentOpenMarket(contextWeakReference);
        } else {
            navigateByModuleItemV3(contextWeakReference, moduleItems, null);
        }
    }

    /**
     * Returns true only when the URL is one of the two fixed payment routes or a registered one
     * and the mobile is empty or "0". It then opens the bind-phone page with the application
     * context. Login state is not checked here.
     */
    public static boolean interceptorAuthid(String url) {
        if ("msx://m.torderix.com/rn?bundlename=payment&pagename=AuthidOpenPageGateway".equals(url)
            || "msx://m.torderix.com/rn?bundlename=payment&pagename=AuthidOpenPageGatewayNew".equals(url)
            || routers.contains(url)) {
            BwtUserInfo userInfo = UserManager.getInstance(BaseApplication.getINSTANCE()).getUserInfo();
            if (TextUtils.isEmpty(userInfo.getMobile()) || "0".equals(userInfo.getMobile())) {
                toBindPhone(BaseApplication.getINSTANCE(), "", null);
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: a disabled item shows its reason even to logged-out users, and an item not
     * needing login goes straight to its target, skipping the phone and certification checks as
     * well.
     */
    public static void navigateByModuleItemV3(Context contextWeakReference, ModuleItemV3 moduleItems, Bundle bundle) {
        if (!moduleItems.isEnable()) {
            showDisableDialog(contextWeakReference, moduleItems);
            return;
        }

        if (!moduleItems.isLogin()) {
            gotoDestinationByModuleItem(contextWeakReference, moduleItems, bundle);
            return;
        }

        // Here the item already requires login, so this depends only on the user's state; the
        // login page opens and the item's target is not reached by this call.
        boolean unLogin = moduleItems.isLogin() && !UserManager.getInstance(contextWeakReference).isLogin();
        if (unLogin) {
            Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(contextWeakReference);
            return;
        }

        BwtUserInfo userInfo = UserManager.getInstance(contextWeakReference).getUserInfo();
        // A mobile of "0" counts as unbound, the same as empty. Example: item requires phone,
        // mobile "0" → bind-phone page, with the bundle forwarded.
        boolean needBindPhone =
            moduleItems.isPhone() && (TextUtils.isEmpty(userInfo.getMobile()) || "0".equals(userInfo.getMobile()));
        if (needBindPhone) {
            toBindPhone(contextWeakReference, "", bundle);
            return;
        }

        // Checked after the phone, so a user lacking both sees the bind-phone page first.
        boolean needRealNameAuth = moduleItems.isCertification()&& !userInfo.isRealNameAuth();
        if (needRealNameAuth) {
            showRealNameDialog(contextWeakReference);
            return;
        }

        gotoDestinationByModuleItem(contextWeakReference, moduleItems, bundle);
    }

    /**
     * 手机号绑定判断，具备绑定手机号入口的页面 加一层拦截
     */
    private static void toBindPhone(Context contextWeakReference, String nextPageRouter, Bundle bundle) {
        // Both callers pass an empty next-page router; the caller's bundle travels under the same
        // "moduleBundle" key used for normal routing.
        Router.getInstance()
                .buildWithName("BWTBindPhonePage")
                .withBundle("moduleBundle", bundle)
                .withSerializable("NEXT_PAGE_ROUTER", nextPageRouter)
                .navigation(contextWeakReference);
    }

    private static void showDisableDialog(Context contextWeakReference, ModuleItemV3 moduleItemV3) {
        // Unlike the ModuleInfo path, this shows the dialog even when the disable reason is empty;
        // the button handler does nothing.
        new BwtAlertDialog.Builder(contextWeakReference).setMessage(moduleItemV3.getDisableReason())
            .setTitle("抱歉")
            .setButtons(new CharSequence[] { "确定" }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .create()
            .show();
    }

    public static void navigateByModuleInfo(Context contextWeakReference, ModuleInfo moduleInfo) {
        navigateByModuleInfo(contextWeakReference, moduleInfo, null);
    }

    public static void navigateByModuleInfo(Context contextWeakReference, ModuleInfo moduleInfo, Bundle bundle) {
        // is_trigger true navigates without any login or real-name check. Otherwise the user must
        // be logged in, and is_auth == 1 or is_check == 1 each demand their real-name flag.
        // Example: logged in, is_auth 0, is_check 1, not checked → dialog. No phone check or
        // interceptor applies on this path.
        if (moduleInfo.is_enable()) {
            if (!moduleInfo.is_trigger()) {
                if (UserManager.getInstance(contextWeakReference).isLogin()) {
                    BwtUserInfo userInfo = UserManager.getInstance(contextWeakReference).getUserInfo();
                    // 实名认证
                    if (moduleInfo.getIs_auth() == 1 && !userInfo.isRealNameAuth()) {
                        showRealNameDialog(contextWeakReference);
                        return;
                    }
                    // 实名信息审核
                    if (moduleInfo.getIs_check() == 1 && !userInfo.isRealNameChk()) {
                        showRealNameDialog(contextWeakReference);
                        return;
                    }
                    gotoDestinationByModuleInfo(contextWeakReference, moduleInfo, bundle);
                } else {
                    Router.getInstance()
                        .buildWithUrl(RouteConsts.URL_LOGIN)
                        .navigation(contextWeakReference);
                }
            } else {
                gotoDestinationByModuleInfo(contextWeakReference, moduleInfo, bundle);
            }
        } else if (!TextUtils.isEmpty(moduleInfo.getDisable_reason())) {
            new BwtAlertDialog.Builder(contextWeakReference).setMessage(moduleInfo.getDisable_reason())
                .setTitle("抱歉")
                .setButtons(new CharSequence[] { "确定" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
        }
    }

    private static void gotoDestinationByModuleInfo(Context context, ModuleInfo moduleInfo, Bundle bundle) {
        // The method name is passed only so the log line shows which entry point led here.
        gotoDestinationByUrl("navigateByModuleInfo", moduleInfo.getModule_url(), context, bundle);
    }

    private static void gotoDestinationByModuleItem(Context context, ModuleItemV3 moduleItemV3, Bundle bundle) {
        // The interceptor is consulted after all gates, so it never sees items stopped by login,
        // phone or certification checks.
        if (mInterceptor != null && mInterceptor.onIntercept(moduleItemV3)) {
            return;
        }
        gotoDestinationByUrl("navigateByModuleItemV3", moduleItemV3.getItemUrl(), context, bundle);
    }

    private static void gotoDestinationByUrl(String previousMethodName, String pageUrl, Context contextWeakReference, Bundle bundle) {

        Logger.d("RouterUtil", "com.torderix.metro.basebiz.util.RouterUtil", previousMethodName, "moduleUrl-->" + pageUrl);
        // Empty or null targets end silently, after being logged.
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }

        // 带协议头的按url跳转，否则按页面名跳转
        if (pageUrl.contains("://")) {
            routeByUrlToIntentPage(contextWeakReference, pageUrl, bundle);
        } else {
            routeByNameToIntentPage(contextWeakReference, pageUrl, bundle);
        }
    }

    private static void showRealNameDialog(Context contextWeakReference) {
        new BwtAlertDialog.Builder(contextWeakReference)
            .setTitle(contextWeakReference.getResources().getString(R.string.router_realname_verify_dialog_title))
            .setMessage(contextWeakReference.getResources().getString(R.string.router_realname_verify_dialog_content))
            .setButtons(contextWeakReference.getResources().getStringArray(R.array.router_dialog_realname),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 1 is the second entry of the button array resource and opens the
                        // real-name page; any other button only triggers the empty branch.
                        if (which == 1) {
                            Router.getInstance()
                                .buildWithUrl(RouteConsts.URL_REAL_NAME)
                                .navigation(contextWeakReference);
                        }
                    }
                })
            .create()
            .show();
    }

    private static void routeByUrlToIntentPage(Context contextWeakReference, String url, Bundle bundle) {
        // The bundle is attached under "moduleBundle" only when non-null, matching
        // routeByNameToIntentPage.
        if (bundle == null) {
            Router.getInstance().buildWithUrl(url).navigation(contextWeakReference);
        } else {
            Router.getInstance()
                .buildWithUrl(url)
                .withBundle("moduleBundle", bundle)
                .navigation(contextWeakReference);
        }
    }

    private static void routeByNameToIntentPage(Context contextWeakReference, String name, Bundle bundle) {
        if (bundle == null) {
            Router.getInstance().buildWithName(name).navigation(contextWeakReference);
        } else {
            Router.getInstance()
                .buildWithName(name)
                .withBundle("moduleBundle", bundle)
                .navigation(contextWeakReference);
        }
    }
}
