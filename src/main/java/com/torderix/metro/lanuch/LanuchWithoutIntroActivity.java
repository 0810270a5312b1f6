/*
 * Launch screen that first drops duplicate launches and posts refresh events. It may then save
 * switched domains and forward a deep link to the home route; otherwise it shows a splash ad
 * before opening the main tab. A deep link handled by handlerIntentScheme closes the screen
 * immediately. Without a stored privacy agreement, the privacy dialog is shown and setup stops:
 * agreeing navigates, declining exits the app. gotoNext is guarded by isNextCalled, so the ad
 * callback and the dialog cannot both navigate, and it uploads QR code config before leaving.
 */
package com.torderix.metro.lanuch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.solvaza.privacy.PermissionManager;
import com.solvaza.privacy.policy.AgreementPopDialog;
import com.torderix.metro.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.basebiz.business.QrCodeConfigHelper;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.splashview.SplashView;
import com.torderix.metro.bwtadui.utils.BwtAdUtil;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.usermanager.LoginConstants;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.torderix.router.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

/**
 * Func: 启动广告页
 */
public class LanuchWithoutIntroActivity extends BaseActivity {

    private SplashView mSplashView;
    /**
     * Set by the first gotoNext call, so any later call from the ad callback or the dialog returns
     * early.
     */
    private boolean isNextCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing task was brought to the front, so this duplicate instance closes without
        // running the launch flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // A launcher MAIN intent reaching a non-root instance means the app is already open below;
        // finishing returns the user there.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        EventBus.getDefault().post(new CommBizEvent("BWTRefreshToken", ""));
        EventBus.getDefault().post(new CommBizEvent("BWTRefreshAllBanner", ""));
        //切换服务地址
        Intent intent = getIntent();
        if (intent != null && StartUpManager.isSwitchIpAddress()) {
            handlerIntent(intent);
        }
        //xxx://完整URL
        if(handlerIntentScheme(intent)){
            // The home route has already been opened with the link, so the screen closes before
            // the agreement check and the splash.
            finish();
            return;
        }
        // A false result means the dialog was shown or the helper is missing. No splash is set up,
        // and navigation can only come from clickAgree.
        if (!checkAgreementDialog()) {
            return;
        }
        mSplashView = (SplashView) findViewById(R.id.splash_view);
        if(mSplashView!=null){
            // In full-screen mode the ad view is stretched to fill its parent; otherwise the
            // layout's own size is kept.
            if(StartUpManager.getLunchViewMode() == StartUpManager.LUNCH_MODE.MODE_FULL_SCREEN){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                mSplashView.setLayoutParams(params);
            }
            // gotoNext is the ad's finish callback. With no SplashView in the layout, navigation
            // is immediate.
            mSplashView.setSpaceId(BwtAdUtil.getSplashAdspace(),1, this::gotoNext);


        } else {
            gotoNext();

        }
    }

    private boolean checkAgreementDialog() {
        if (BaseApplication.getINSTANCE().getHelper() == null) {
            ToastUtil.showMessage(LanuchWithoutIntroActivity.this, "请继承BaseApplication");
            return false;
        }
        if (!SPUtil.getBoolean(LanuchWithoutIntroActivity.this, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, false)) {
            PermissionManager.INSTANCE.showPrivacyDialog(LanuchWithoutIntroActivity.this, new AgreementPopDialog.OnAgreeListener() {
                @Override
                public void clickAgree() {
                    gotoNext();
                }

                @Override
                public void clickDisagree() {
                    // The analytics agent records the shutdown before the helper exits the app.
                    MobclickAgent.onKillProcess(BaseApplication.getINSTANCE());
                    BaseApplication.getINSTANCE().getHelper().exit();
                }
            },null);

        } else {
            return true;

        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.startup_activity_lanuch;
    }

    @Override
    public String getPageTitle() {
        return "启动页";
    }


    private void gotoNext() {
        if (isNextCalled) {
            return;
        }
        // Runs at most once per instance, because the flag check above returns early on any repeat
        // call.
        QrCodeConfigHelper.INSTANCE.uploadConfig(null);
        isNextCalled = true;
        Router.getInstance().buildWithUrl("msx://m.torderix.com/main/tab").navigation(this);
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSplashView != null)
            mSplashView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSplashView != null)
            mSplashView.onPause();
    }

    private boolean handlerIntentScheme(Intent intent) {
        Logger.d("Lanuch", "LanuchActivity", "handlerIntentScheme", "-->handlerIntentScheme");
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri == null) {
                return false;
            }
            //url xxx://完整URL
            String scheme=uri.getScheme();
            String url = uri.toString();

            if (!TextUtils.isEmpty(url) && scheme.startsWith("msx") && !"msxauthcncomthitwxmetro".equals(scheme)) {
                url="msx"+url.substring(scheme.length());
            }
            // uri now reflects the rewritten string, and this is what the whitelist check and the
            // fallback below use.
            uri=Uri.parse(url);

            boolean isAllowed= false;

            // Only msx-prefixed links are checked against the router whitelist.
            if (scheme != null && scheme.startsWith("msx")) {
                isAllowed = Utils.isInWhiteList(this, uri);
            }
            // The real-name scheme also starts with "msx", so this branch overrides the whitelist
            // result. It is always allowed, and its target is replaced with
            // RouteConsts.URL_REAL_NAME.
            if (scheme != null && scheme.startsWith("msxauthcncomthitwxmetro")) {
                url= RouteConsts.URL_REAL_NAME;
                isAllowed=true;
            }

            Logger.d("Lanuch", "LanuchActivity", "handlerIntentScheme", "isAllowed:"+isAllowed+" url:"+url+" scheme:"+scheme);

            if (isAllowed) {
                // The target goes to the home route as extra "url". If url is empty, the parsed
                // Uri string is used instead.
                Router.getInstance().buildWithUrl(RouteConsts.URL_HOME_PAGE).withString("url", "".equals(url) ? uri.toString() : url).navigation(this);
                return true;
            }
        }
        return false;
    }

    private void handlerIntent(Intent intent) {
        Logger.d("Lanuch", "LanuchActivity", "handlerIntent", "handlerIntent");

        if (intent != null) {
            if (intent.getAction() != null && intent.getScheme() != null) {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String url = uri.toString();
                String schemeimp = intent.getScheme();

                Logger.d("Lanuch", "LanuchActivity", "handlerIntent", "url:"+url+" schemid:"+schemeimp);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String addresses = url.replace(schemeimp + "://&", "");
                if (TextUtils.isEmpty(addresses)) {
                    return;
                }
                String[] urlList = addresses.split(",");

                String maxDomen = null;
                String adDomen = null;
                if (urlList.length > 1) {
                    maxDomen = urlList[0];
                    adDomen = urlList[1];

                } else {
                    maxDomen = urlList[0];
                }

                Logger.d("Startup", "LanuchActivity", "handlerIntent", "-->switch ip new maxDomen:"+maxDomen);

                if (!TextUtils.isEmpty(maxDomen)) {

                    try {
                        // Stray % signs are escaped as %25 so URLDecoder does not reject them as
                        // malformed escapes; valid escapes such as "%2F" still decode to "/".
                        maxDomen = maxDomen.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        maxDomen = URLDecoder.decode(maxDomen, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    SPUtil.put(LanuchWithoutIntroActivity.this, "bwtdomen", "msxdomen", maxDomen);
                }
                Logger.d("Startup", "LanuchActivity", "handlerIntent", "-->switch ip new adDomen:"+adDomen);

                if (!TextUtils.isEmpty(adDomen)) {
                    try {
                        adDomen = adDomen.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        adDomen = URLDecoder.decode(adDomen, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    SPUtil.put(LanuchWithoutIntroActivity.this, "bwtdomen", "addomen", adDomen);
                    // The ad domain is saved and also applied to the ad manager, so it takes
                    // effect without a restart.
                    TorderixAdManager.getInstance().setReleaseDomain(adDomen);
                }

            }
        }

    }


}
