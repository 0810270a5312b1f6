/*
 * Splash screen that shows an ad and fades in a background image, then opens the main tab route
 * once the privacy agreement is stored. onCreate drops duplicate launches and posts token and
 * banner refresh events. It also wires SplashView so its finish callback goes through
 * checkAgreementDialog, and it may save new server and ad domains carried in the launch Uri.
 * gotoNext navigates and finishes with a fade transition. onResume, onPause and onDestroy forward
 * to SplashView.
 */
package com.torderix.metro.lanuch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.solvaza.privacy.PermissionManager;
import com.solvaza.privacy.policy.AgreementPopDialog;
import com.torderix.metro.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.cycleview.SplashView;
import com.torderix.metro.bwtadui.utils.BwtAdUtil;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.usermanager.LoginConstants;
import com.torderix.router.Router;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class LanuchActivityTaiYuan extends BaseActivity {

    /**
     * Window in milliseconds used by goNextPage: a call within 500 ms of the last recorded time
     * returns true.
     */
    private static final int TIMEOUT = 500;
    private Animation alphaAnimation = null;
    private SplashView mSplashView;
    private long mLastBackTime;
    private ImageView mIvBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The system sets this flag when an existing task is brought forward, so this new splash
        // instance closes at once instead of replaying the flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // A launcher MAIN intent arriving while this activity is not the task root means the app
        // is already running underneath. Finishing returns the user to it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(LanuchActivityTaiYuan.this, R.drawable.bwt_bg_white));
        // Both events carry an empty payload and are posted before the views are looked up, so
        // subscribers start refreshing while the splash is showing.
        EventBus.getDefault().post(new CommBizEvent("BWTRefreshToken", ""));
        EventBus.getDefault().post(new CommBizEvent("BWTRefreshAllBanner", ""));
        mIvBg = (ImageView) findViewById(R.id.home_lanuch_iv_bg);

        //加入广告-----------------------------------
        mSplashView = (SplashView) findViewById(R.id.splash_view);
        if (mSplashView != null) {
            // The value 2 is passed to SplashView as is. When the ad finishes, navigation happens
            // directly only if agreement is already stored; otherwise the dialog is shown and its
            // agree button navigates.
            mSplashView.setSpaceId(BwtAdUtil.getSplashAdspace(), 2, new SplashView.OnGoToNextListener() {
                @Override
                public void toNext() {
                    if (checkAgreementDialog()){
                        gotoNext();
                    }
                }
            });
        }
        //切换服务地址----------------------
        Intent intent = getIntent();
        // Domain switching from the launch Uri only happens when StartUpManager enables it.
        if (intent != null&& StartUpManager.isSwitchIpAddress()) {
            handlerIntent(intent);
        }
        showAnimImg();
    }
    /**
     * 初始化加载动画
     */
    private void showAnimImg()
    {
        alphaAnimation = AnimationUtils
                .loadAnimation(LanuchActivityTaiYuan.this, R.anim.lanuch_alpha_in);
        alphaAnimation.setFillEnabled(true);
        // Fill-after keeps the image at the animation's final alpha instead of snapping back when
        // it ends.
        alphaAnimation.setFillAfter(true);
        mIvBg.setAnimation(alphaAnimation);
    }

    private boolean checkAgreementDialog() {
        // Without the application helper, a toast is shown and navigation is blocked.
        if (BaseApplication.getINSTANCE().getHelper() == null) {
            ToastUtil.showMessage(LanuchActivityTaiYuan.this, "请继承BaseApplication");
            return false;
        }
        // Returns true only when the flag is already stored. When the dialog is shown it returns
        // false, and navigation then comes from clickAgree.
        if (!SPUtil.getBoolean(LanuchActivityTaiYuan.this, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, false)) {
            PermissionManager.INSTANCE.showPrivacyDialog(LanuchActivityTaiYuan.this, new AgreementPopDialog.OnAgreeListener() {
                @Override public void clickAgree() {

                    gotoNext();
                }
                @Override public void clickDisagree() {

                }
            }, new AgreementPopDialog.OnPrivacyClickListener() {
                @Override public void ysxyClick() {

                }
                @Override public void yhxyClick() {

                }
            });

        } else {
            return true;
        }
        return false;
    }

    /**
     * Debounce check: if more than TIMEOUT ms have passed since the last recorded time, it records
     * now and returns false, else true. For example, calls at 1000 and 1300 ms return false, then
     * true.
     */
    private boolean goNextPage() {
        long time  = System.currentTimeMillis();
        if (time - mLastBackTime > TIMEOUT) {
            mLastBackTime = time;
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hp_activity_lanuch;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.startup_lanuch_title);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSplashView != null)
            mSplashView.onDestroy();
    }

    private void gotoNext() {
        // Finishing after navigating removes the splash from the back stack. The transition
        // override follows finish so it applies to this exit.
        Router.getInstance().buildWithUrl("msx://m.torderix.com/main/tab").navigation(this);
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void handlerIntent(Intent intent) {
        if (intent != null) {
            // Domain data is read only from intents that have both an action and a scheme.
            if (intent.getAction() != null && intent.getScheme() != null) {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String url = uri.toString();
                String schemeimp = intent.getScheme();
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
                if (!TextUtils.isEmpty(maxDomen)) {

                    try {
                        // Any % not followed by two hex digits becomes %25 first, so URLDecoder
                        // reads it as a literal percent instead of throwing. For example, "50%off"
                        // stays "50%off" while "%2F" decodes to "/".
                        maxDomen = maxDomen.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        maxDomen = URLDecoder.decode(maxDomen, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Saved through SPUtil under file "bwtdomen", key "msxdomen".
                    SPUtil.put(LanuchActivityTaiYuan.this, "bwtdomen", "msxdomen", maxDomen);
                }
                if (!TextUtils.isEmpty(adDomen)) {
                    try {
                        adDomen = adDomen.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        adDomen = URLDecoder.decode(adDomen, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    SPUtil.put(LanuchActivityTaiYuan.this, "bwtdomen", "addomen", adDomen);
                    // The ad domain is saved and also set on the ad manager, so the running
                    // process uses it right away.
                    TorderixAdManager.getInstance().setReleaseDomain(adDomen);
                }

            }
        }

    }




}
