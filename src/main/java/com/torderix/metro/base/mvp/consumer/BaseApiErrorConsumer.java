/*
 * RxJava error Consumer that first handles failures common to all requests, then passes every
 * throwable to handleError with a flag saying whether it was handled. An ApiException is logged
 * according to its subtype. One with no code is toasted; the token-expiry code logs the user out,
 * posts TokenOverdueEvent and routes to login; the version-update code offers to open the app's
 * store page. Any other code is left to the subclass, and a throwable that is not an ApiException
 * gets a generic toast.
 */
package com.torderix.metro.base.mvp.consumer;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.R;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.network.exception.RequestFailException;
import com.torderix.metro.network.exception.ResponseFailException;
import com.torderix.metro.network.exception.SignInvalidException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.TokenOverdueEvent;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.torderix.router.entity.RouteInfo;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import static com.torderix.metro.base.constants.BwtConstants.DOWNLOAD_URL_YINGYONGBAO_NO_PKGNAME;
import static com.torderix.metro.base.constants.BwtConstants.TOKEN_OVERDUE;
import static com.torderix.metro.base.constants.BwtConstants.VERSION_UPDATE;

/**
 * 用于处理请求异常统一的类
 * 下面的错误统一在这里处理一下
 * 1、9999999  登录过期，请重新登录
 * 2、0088  有新版本
 */
public class BaseApiErrorConsumer<T extends Throwable> implements Consumer<T> {

    private Context mContext;
    /**
     * The view may be null. Every view call below checks it, and without a view the token path
     * opens login directly, with no dialog.
     */
    private BaseView mView;

    public BaseApiErrorConsumer(Context context, BaseView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        boolean isHandled = false;
        if (throwable instanceof ApiException) {
            isHandled = handleApiException((ApiException) throwable);
        } else {
            //如果是其他情况：例如空指针异常等，记得在基类toast一下
            isHandled = true;
            //提示用户
            if (mView != null) {
                // After this generic toast the throwable counts as handled, so subclasses receive
                // handle=true even though its cause was not inspected.
                mView.toastMessage(mContext.getString(R.string.base_unknown_error));
            }
        }
        // Runs for every throwable, handled or not, so subclasses can still react after the base
        // class's toast or dialog.
        handleError(throwable, isHandled);
    }

    /***
     * 业务错误在这里处理
     * @param e
     * @return 基类处理过返回true，没有处理返回false
     */
    private boolean handleApiException(ApiException e) {
        if (e instanceof SignInvalidException) {
            // Each log line names the context's class and the API, with "?" when the API is empty.
            // Logging does not end handling: the code checks below still run.
            Logger.w("w", mContext.getClass().getName(), TextUtils.isEmpty(e.getApi()) ? "?" : e.getApi(), "验签错误");
        } else if (e instanceof ResponseFailException) {
            Logger.w("w", mContext.getClass().getName(), TextUtils.isEmpty(e.getApi()) ? "?" : e.getApi(), "9999错误：" + e.getMessage());
        } else if (e instanceof RequestFailException) {
            Logger.w("w", mContext.getClass().getName(), TextUtils.isEmpty(e.getApi()) ? "?" : e.getApi(), "请求非200");
        }
        String code = e.getCode();
        // With no code, no business rule applies. The exception's own message is toasted and the
        // error counts as handled.
        if (TextUtils.isEmpty(code)) {
            if (mView != null) {
                mView.toastMessage(e.getMessage());
            }
            return true;
        }
        // User data is cleared and the event is posted before any dialog appears, so both happen
        // even if the user never taps a button.
        if (TOKEN_OVERDUE.equals(code)) {//缓存的用户信息过期
            //token过期，清除用户信息
            UserManager.getInstance(mContext).logout();
            //发布登录过期事件
            EventBus.getDefault().post(new TokenOverdueEvent());

            if (mView != null) {
                //登录已失效，请重新登录
                mView.showAlertDialog(null, e.getMessage(), null, new BaseView.OnAlertDialogCallback() {
                    @Override
                    public void onClick(Context context, int which) {
                        // 先跳转到主Tab，然后再打开登陆页面,后退时才能返回到主Tab
                        RouteInfo routeInfo = Router.getInstance().buildWithUrl("msx://m.torderix.com/main/tab");
                        try {
                            // If the route or its activity class cannot be found, this throws, and
                            // the empty catch falls through to opening login directly.
                            if (Class.forName(routeInfo.getRouteClass().activityClass) != null) {
                                // 主页面是否存在，存在就先跳转
                                routeInfo.withString("url",
                                        RouteConsts.URL_LOGIN).navigation(mContext);
                                // Returning here skips closing the current page, which the
                                // fallback path below does.
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // 主页面不存在
                        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(mContext);
                        // Fallback: login opens on its own and the current page finishes.
                        mView.closeCurrPage();
                    }
                });
            } else {
                // Without a view there is no dialog to wait on, so login opens immediately.
                Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(mContext);
            }
            return true;
        } else if (VERSION_UPDATE.equals(code)) {//有新版本

            if (mView != null) {
                // Buttons are indexed in order: 0 is cancel, 1 is confirm.
                mView.showAlertDialog(null, e.getMessage(), new String[]{
                        mContext.getString(R.string.bwt_cancel)
                        , mContext.getString(R.string.bwt_confirm)
                }, new BaseView.OnAlertDialogCallback() {

                    @Override
                    public void onClick(Context context, int which) {
                        switch (which) {
                            // Only index 1, confirm, opens the store URL, built by appending the
                            // running app's package name to the prefix. Cancel and any other index
                            // do nothing.
                            case 1:
                                //打开应用市场到app界面
                                String appPackageName = context.getPackageName();
                                String strUrl = DOWNLOAD_URL_YINGYONGBAO_NO_PKGNAME + appPackageName;
                                CommonUtil.launchBrowser(context, strUrl);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            return true;
        }
        // Any other non-empty code returns false, leaving it to the subclass's handleError.
        return false;
    }

    /***
     * 子类处理错误
     * @param throwable
     * @param handle 是否被基类业务处理过了，false是没有处理，true是处理过了
     */
    protected void handleError(Throwable throwable, boolean handle) throws Exception {
    }
}
