/*
 * Shows a ride QR code screen: it sizes the code image to the screen, keeps it readable with full
 * brightness and screen-on flags, and blocks screenshots while it is showing. The fragment is the
 * view side of three presenters created in onCreateView. The QR presenter drives loading, refresh,
 * success and failure. The page presenter supplies the top-bar label, the dynamic bottom-right
 * menu, and login and module clicks. The YI SDK presenter fetches the switchable card list.
 * mServiceId and selectIndexLocal hold the selected card and decide which code the QR presenter
 * refreshes. onCreateView must run before onResume, because the lifecycle methods call the
 * presenters without null checks.
 */
package com.torderix.biz.ridecodesdk.business.shijiazhuang;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torderix.biz.ridecodesdk.R;
import com.torderix.biz.ridecodesdk.RideCodeManager;
import com.torderix.biz.ridecodesdk.entity.CardEntity;
import com.torderix.biz.ridecodesdk.entity.CityEntity;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.BrightnessTools;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.ScreenUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.metro.uikit.loading.LoadingView;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.torderix.yisdk.BwtYiiSdk;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 扫码乘车主页
 */
public class RideCodeFragment extends BaseFragment implements RideCodeFragmentContract.View,
        CityListDialog.ICityListItemClickListener {

    @BindView(3690)
    ImageView mIvRefresh;
    @BindView(3761)
    LinearLayout mLlRefreshLayout;
    @BindView(3760)
    LinearLayout mLlQrCodeLayout;
    @BindView(3695)
    ImageView mIvTopbarBack;
    @BindView(3774)
    LoadingView mLoadingviewTopbarLoading;
    @BindView(4257)
    TextView mTvTitle;
    @BindView(4256)
    TextView mTvTopbarRight;
    @BindView(3689)
    ImageView mIvQrCode;
    @BindView(3440)
    ConstraintLayout mClDynamicMenu;
    //右下角菜单
    @BindView(3983)
    LinearLayout mLayoutMenuLeft;
    @BindView(3984)
    LinearLayout mLayoutMenuMiddle;
    @BindView(3985)
    LinearLayout mLayoutMenuRight;
    @BindView(3824)
    View mMenuLineLeft;
    @BindView(3825)
    View mMenuLineRight;
    @BindView(4195)
    TextView mTvDesc;
    @BindView(3753)
    LinearLayout mLlLoginLayout;
    @BindView(4230)
    TextView mTvCardName;
    @BindView(3989)
    TextView mTvMenuLeft;
    @BindView(3990)
    TextView mTvMenuMiddle;
    @BindView(3991)
    TextView mTvMenuRight;
    @BindView(4013)
    RelativeLayout mRlQrCodeContent;
    @BindView(3979)
    ImageView mIvMenuLeft;
    @BindView(3980)
    ImageView mIvMenuMiddle;
    @BindView(3981)
    ImageView mIvMenuRight;
    @BindView(3472)
    ImageCycleView mCycBannerView;
    @BindView(4053)
    SimpleDraweeView mLogoView;
    @BindView(4231)
    TextView mTvCardSwitchButton;
    @BindView(4232)
    TextView mTvCardSwitchButtonLogin;

    /**
     * Cached root view. A later onCreateView returns it as is, so binding, presenter creation and
     * EventBus registration happen only once per fragment instance.
     */
    private View mContentView;
    /**
     * 业务ID参数键
     */
    public static final String EXTRA_KEY_SERVICE_ID = "serviceid";
    private BwtAlertDialog mBwtAlertDialog;
    /**
     * The page presenter handles the top-bar action, login, dynamic menu modules and the page
     * module fetch. mQrCodePresenter handles the QR code state itself.
     */
    private RideCodeFragmentPresenter mPresenter;
    private RideCodeFragmentContract.QrCodeFragmentPresenter mQrCodePresenter;
    /**
     * Starts as the value mapped from scope "0100", which is "01". changeServiceId replaces it
     * when the user picks another local card.
     */
    private String mServiceId; // 业务ID（代表行程类型）
    private BwtAlertDialog mRealNameDialog; // 实名认证框
    private boolean mHasShowRealNameDialog; // 是否已经显示过实名认证框
    private String mDialogMsg; // 提示框内容
    /**
     * Makes the page module fetch and the initial QR status request happen on the first visible
     * resume only.
     */
    private boolean mFirstLoad = true;
    private boolean mUserVisible;
    @Nullable
    private ModuleItemV3 mDynamicLeftModule;
    @Nullable
    private ModuleItemV3 mDynamicRightModule;
    @Nullable
    private ModuleItemV3 mDynamicMiddleModule;
    @Nullable
    private List<CityEntity> mCityList = new ArrayList<CityEntity>();
    /**
     * Built lazily by getLocalCardCityList, and then reused so that the choosed flags set on its
     * entries persist.
     */
    private List<CityEntity> mLocalCardCityList;
    private CityListDialog mCityListDialog;

    /**
     * Maps a card's service scope to a service id. Only "0100" is present, so any other scope
     * looks up to null in changeServiceId.
     */
    private static Map<String, String> sMapServiceScopeRelevanceServiceId = new HashMap<String, String>();

    static {
        sMapServiceScopeRelevanceServiceId.put("0100", "01");
    }

    private static String sClassName = "RideCodeFragment";
    /**
     * Index of the selected entry in mLocalCardCityList. It is saved into the instance state so
     * the choice survives recreation.
     */
    private int selectIndexLocal = 0;
    private static final String BUNDLE_KEY_SELECTINDEXLOCAL = "BUNDLE_KEY_SELECTINDEXLOCAL";
    /**
     * Whether system auto brightness was on when the view was created.
     * requestRecoverScreenBrightness uses it to decide whether to turn auto mode back on.
     */
    private boolean mAutoBrightnessStatus;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The outState null check matters because onClick(CityEntity, int) calls this method
        // directly with mSavedInstanceState, which is null when there was no prior state.
        if (null != outState) {
            outState.putInt(BUNDLE_KEY_SELECTINDEXLOCAL, selectIndexLocal);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The last saved-state bundle seen in onActivityCreated or onCreateView. Card switches write
     * the new index into it.
     */
    Bundle mSavedInstanceState;

    CityEntity metro;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Auto brightness is switched off here so that later brightness changes take effect. On
        // API 23 and above this only happens when the app may write system settings, and otherwise
        // the auto mode is left as it was.
        mAutoBrightnessStatus = BrightnessTools.isAutoBrightness(getActivity());
        if (mAutoBrightnessStatus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getActivity())) {
                    BrightnessTools.stopAutoBrightness(getActivity());
                }
            } else {
                BrightnessTools.stopAutoBrightness((getActivity()));
            }
        }
        // The restore runs even when the cached view is returned below, so a recreated fragment
        // still reads its saved card index.
        if (savedInstanceState != null) {
            mSavedInstanceState = savedInstanceState;
            // 恢复选中的车卡索引
            selectIndexLocal = savedInstanceState.getInt(BUNDLE_KEY_SELECTINDEXLOCAL, 0);
        }
        if (mContentView != null) {
            return mContentView;
        }
        mContentView = inflater.inflate(R.layout.ride_fragment_scan_code_ride_sjz_km, null, false);
        ButterKnife.bind(this, mContentView);
        // The service id is set before the presenters are built and before initBanner reads it for
        // the default image and ad space.
        mServiceId = sMapServiceScopeRelevanceServiceId.get("0100");
        mPresenter = new RideCodeFragmentPresenter(getActivity());
        // Registers for CommBizEvent delivery. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mPresenter.attachView(this);
        mQrCodePresenter = new QrCodeFragmentPresenter(getActivity());
        mQrCodePresenter.attachView(this);
        mYISDKPresenter = new YISDKPresenter(getActivity());
        mYISDKPresenter.attachView(this);
        // initViews sizes the QR image and the banner. initData then reads the current local card,
        // which builds the local card list for the first time.
        initViews();
        initData();
        return mContentView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // getCurrentLocalCityEntity never returns null here because the list always holds one
        // entry. The check only guards the card name lookup.
        CityEntity entity = getCurrentLocalCityEntity();
        if (entity != null) {
            setCardName(entity.getCardEntity().getCardName());
        }
    }

    /**
     * 设置卡名
     *
     * @param name
     */
    private void setCardName(final String name) {
        mTvCardName.setText(name);
    }

    /**
     * 描述：处理Fragment显示或者隐藏变化
     */
    private void onVisibleChange(boolean isVisibleToUser) {
        // The visibility flag goes to the QR presenter first, so it knows the state before any
        // loading starts below.
        this.mUserVisible = isVisibleToUser;
        if (null != mQrCodePresenter) {
            mQrCodePresenter.setUserVisibleHint(this.mUserVisible);
        }
        // 可见
        if (this.mUserVisible) {
            if (null != mCycBannerView) {
                mCycBannerView.onResume();
            }
            // The first time the fragment becomes visible, it requests the page modules and the QR
            // status for mServiceId. mFirstLoad then stops this from repeating on later resumes.
            if (mFirstLoad) {
                if (null != mPresenter) {
                    mPresenter.getPageModule();
                }
                if (null != mQrCodePresenter) {
                    mQrCodePresenter.initGetQrCodeStatus(mServiceId);
                }
                mFirstLoad = false;
            }
        } else {
            //  离开了二维码页面
            if (null != mCycBannerView) {
                mCycBannerView.onPause();
            }
        }
    }

    /**
     * 描述:设置界面可否截屏
     */
    private void setWindowFLAG_SECURE(boolean isOpen) {
        if (null != getActivity()) {
            if (isOpen) {
                // 不可截屏
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                // 可截屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * 描述:根据业务ID，获取行程路由名
     */
    private String getRouteName(String mServiceId) {
        // Service id "02" maps to the bus travel route name. Every other value, null included,
        // gets the general travel route name.
        return TextUtils.equals(mServiceId, "02") ?
                "BWTMineTravelBus" : "BWTMineTravel";
    }

    /**
     * 描述:控制二维码页面和登陆页面显示或隐藏
     *
     * @param flag true:二维码页面 false:登陆页面
     */
    @Override
    public void showQrCodeLayout(boolean flag) {
        // The QR layout and the login layout are shown one at a time, never both together.
        mLlQrCodeLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        mLlLoginLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisibleChange(true);
        setWindowFLAG_SECURE(true);
        // The order is visibility first, then the secure flag, then the QR presenter's resume with
        // the current service id. Showing the code therefore also blocks screenshots and screen
        // recording of the window.
        mQrCodePresenter.onResume(mServiceId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page pauses the banner, lifts the screenshot block and tells the QR
        // presenter to pause.
        onVisibleChange(false);
        setWindowFLAG_SECURE(false);
        mQrCodePresenter.onPause();
    }

    /**
     * 描述:显示系统提示框
     *
     * @param title    标题
     * @param message  内容
     * @param btnNames 按钮文字
     * @param listener 按钮点击监听
     */
    @Override
    public void showAlertDialog(CharSequence title, CharSequence message, CharSequence[] btnNames, final
    BaseView.OnAlertDialogCallback listener) {
        if (getActivity() == null) {
            return;
        }
        // Only one dialog from this method is kept at a time. A dialog still showing is cancelled
        // before the new one replaces the field.
        if (mBwtAlertDialog != null && mBwtAlertDialog.isShowing()) {
            mBwtAlertDialog.cancel();
        }
        mBwtAlertDialog = new BwtAlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setButtons(btnNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The button index is passed through, with the activity as context.
                            // The callback may be null, in which case a tap just closes the
                            // dialog.
                            listener.onClick(getActivity(), which);
                        }
                    }
                })
                .create();
        mBwtAlertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister and detach mirror the setup in onCreateView. They assume the view was created
        // at least once, because the presenters are used without null checks.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        mQrCodePresenter.detachView();
        mYISDKPresenter.detachView();
    }

    /**
     * 描述:初始化View
     */
    private void initViews() {
        mIvTopbarBack.setVisibility(View.GONE);
        mTvTopbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-bar right text acts as a button, and its label comes from
                // showTopBarMore.
                mPresenter.clickTopBarMore();
            }
        });

        // Uses 43 mm as the upper bound for the QR side, in pixels. The worked example is in
        // convertMmToPx.
        int maxSize = convertMmToPx(getActivity(), 43);
        Logger.d("ridecode", sClassName, "initViews", "-->qr size:" + maxSize);
        // 设置二维码imageview的尺寸
        int swidth = ScreenUtil.getScreenWidth(getActivity());
        // Narrow screens, 480 px wide or less, take the smallest of three sizes. These are 240 dp
        // capped by the 43 mm size, the screen width minus 44 dp, and 300 dp.
        if (swidth <= 480) {
            ViewGroup.LayoutParams qrLp = mIvQrCode.getLayoutParams();
            if (qrLp != null) {
                maxSize = Math.min(DensityUtil.dp2px(getActivity(), 240.0F), maxSize);
                int size = Math.min(swidth - DensityUtil.dp2px(getActivity(), 44.0F),
                        DensityUtil.dp2px(getActivity(), 300.0F));
                size = Math.min(maxSize, size);
                qrLp.width = size;
                qrLp.height = size;
                mIvQrCode.setLayoutParams(qrLp);
            }
        } else {
            //  该城市或非普通显示模式下的二维码尺寸需要按屏幕比例计算
            boolean isSpecialCity = CityManager.getCurrCityId() == 3501;
            // In this branch the side starts as min(screen width minus 44 dp, 300 dp, 43 mm). It
            // is then clamped so that it fills between about 44.3% and 63.3% of the screen width.
            if (isSpecialCity || !RideCodeManager.isDisplayModeNormal()) {
                //  先加上屏幕边距计算二维码尺寸，公式：minLength = Math.min(屏幕宽度减边距,二维码最大尺寸,物理尺寸)
                ViewGroup.LayoutParams qrLp = mIvQrCode.getLayoutParams();
                int minLength = Math.min(Math.min(swidth - DensityUtil.dp2px(getActivity(), 44.0F),
                        DensityUtil.dp2px(getActivity(), 300.0F)), maxSize);
                //  然后再比较二维码占屏幕宽度的比例
                int physicalLength = 0;
                // Example on a 1080 px screen. A minLength of 720 gives about 0.667, which is
                // above the upper bound, so the side becomes (int)(1080 × 0.6326389) = 683. A
                // minLength of 400 gives about 0.370, so the side becomes 478. Any ratio in
                // between keeps minLength.
                float percent = minLength / (float) swidth;
                //  比例大于上限或小于下限时，按照上限或下限计算
                if (percent > 0.6326389f) {
                    physicalLength = (int) (swidth * 0.6326389f);
                } else if (percent < 0.44262296f) {
                    physicalLength = (int) (swidth * 0.44262296f);
                }
                // A physicalLength of 0 means neither bound was crossed, so the computed minLength
                // is used unchanged.
                if (physicalLength == 0) {
                    qrLp.width = minLength;
                    qrLp.height = minLength;
                } else {
                    qrLp.width = physicalLength;
                    qrLp.height = physicalLength;
                }
                // When RideCodeManager.isFlagSecure() returns false, a long toast shows the three
                // sizes that were computed.
                if (!RideCodeManager.isFlagSecure())
                    ToastUtil.showLongMessage(getActivity(),
                            "qw size:" + maxSize + "-" + minLength + "-" + physicalLength);
                mIvQrCode.setLayoutParams(qrLp);
            } else {
                // 普通显示模式
                ViewGroup.LayoutParams qrLp = mIvQrCode.getLayoutParams();
                // Normal display mode skips the mm bound and the ratio clamp. It uses only
                // min(screen width minus 44 dp, 300 dp).
                int defaultSize = Math.min(swidth - DensityUtil.dp2px(getActivity(), 44.0F),
                        DensityUtil.dp2px(getActivity(), 300.0F));
                qrLp.width = defaultSize;
                qrLp.height = defaultSize;
                mIvQrCode.setLayoutParams(qrLp);
            }
        }
        // 初始化Banner广告
        initBanner();
    }

    /**
     * 描述：初始化Banner广告
     */
    private void initBanner() {
        // The banner height comes from the ad manager, scaled for the 354 by 75 values given. Its
        // width fills the parent, with 12 dp side margins and a 6 dp top margin.
        int height = TorderixAdManager.getInstance().getActualHeight(getActivity(), 354, 75);
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        bannerLayoutParams.leftMargin = DensityUtil.dp2px(getActivity(), 12.0F);
        bannerLayoutParams.rightMargin = DensityUtil.dp2px(getActivity(), 12.0F);
        bannerLayoutParams.topMargin = DensityUtil.dp2px(getActivity(), 6.0F);
        mCycBannerView.setLayoutParams(bannerLayoutParams);
        // 圆角
        mCycBannerView.setyuanJiao(true);
        // Service id "01" picks the meter default image and ad space. Any other id, null included,
        // gets the bus image and the other space.
        mCycBannerView.setDefaultImage("01".equals(mServiceId)
                ? R.mipmap.ride_advert_default_meter : R.mipmap.ride_advert_default_bus);
        mCycBannerView.setSpaceId("01".equals(
                mServiceId) ? "MSX_BN_00003" : "MSX_BN_00004");
        mCycBannerView.setBackground(getResources().getDrawable(R.drawable.ride_bg_qrcode));
    }

    @OnClick({3372, 3690, 3757,
            3983, 3984,
            3985, 4231, 4232})
    public void onClick(View v) {
        // The refresh icon and the parent layout both refresh the code for the current service id.
        // The two login entries both go to the page presenter's login.
        if (v.getId() == R.id.iv_ride_refresh || v.getId() == R.id.ll_parent) {
            mQrCodePresenter.clickRefresh(mServiceId);
        } else if (v.getId() == R.id.btn_login) {
            // 点击登陆
            mPresenter.clickLogin();
        } else if (v.getId() == R.id.ride_menu_left_layout) {
            // 点击右下角左菜单
            mPresenter.clickModule(mDynamicLeftModule);
        } else if (v.getId() == R.id.ride_menu_middle_layout) {
            // 点击右下角中菜单
            mPresenter.clickModule(mDynamicMiddleModule);
        } else if (v.getId() == R.id.ride_menu_right_layout) {
            // 点击右下角右菜单
            mPresenter.clickModule(mDynamicRightModule);
        } else if (v.getId() == R.id.tv_qrcode_switch_button) {//切换车卡
            showCityListDialog();
        } else if (v.getId() == R.id.tv_qrcode_switch_button_login) {//点击登陆
            mPresenter.clickLogin();
        }
    }

    /**
     * 描述:二维码亮屏
     */
    @Override
    public void turnOnKeepScreenOn() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 描述:二维码熄屏
     */
    @Override
    public void turnOffKeepScreenOn() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 描述:请求把屏幕亮度置为最大
     */
    @Override
    public void requestSetScreenBrightnessToMax() {
        // Turns off auto brightness again before setting the level. Otherwise the system could
        // override the value of 255, which is the top of the 0 to 255 range.
        if (BrightnessTools.isAutoBrightness(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getActivity())) {
                    BrightnessTools.stopAutoBrightness((getActivity()));
                }
            } else {
                BrightnessTools.stopAutoBrightness((getActivity()));
            }
        }
        // Sets the brightness to 255 through BrightnessTools.
        BrightnessTools.adjustScreenBrightness(getActivity(), 255);
    }

    /**
     * 描述:请求把屏幕亮度调节成Activity自己的
     */
    @Override
    public void requestRecoverScreenBrightness() {
        // Auto mode is turned back on only if it was on at view creation. On API 23 and above this
        // also needs permission to write system settings.
        if (mAutoBrightnessStatus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getActivity())) {
                    BrightnessTools.startAutoBrightness(getActivity());
                }
            } else {
                BrightnessTools.startAutoBrightness((getActivity()));
            }
        }
        // Reads the current system brightness and applies it again through BrightnessTools.
        int brightness = BrightnessTools.getScreenBrightness(getActivity());
        BrightnessTools.adjustScreenBrightness(getActivity(), brightness);
    }

    /**
     * 描述:如果提示框已经显示，则关闭提示框
     */
    @Override
    public void dismissDialog() {
        if (null != mRealNameDialog && mRealNameDialog.isShowing()) {
            mRealNameDialog.dismiss();
        }
    }

    /**
     * 描述:显示二维码loading状态
     *
     * @param isShowCache 是否显示缓存二维码
     */
    @Override
    public void loadingQrCode(boolean isShowCache, int loadingImg) {
        // The loading drawable is shown only when isShowCache is true. Otherwise the existing
        // image stays while the refresh icon spins.
        if (isShowCache) {
            mIvQrCode.setImageResource(loadingImg);
        }
        startRefreshRotateAnim();
    }

    /**
     * 描述:加载二维码成功
     */
    @Override
    public void loadQrCodeSuccess(Bitmap bitmap) {
        // Callbacks can arrive after the activity is gone. Returning early then avoids touching
        // views of a finishing screen.
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        mIvQrCode.setImageBitmap(bitmap);
        stopRefreshRotateAnim();
        if (null != bitmap) {
            Logger.i("i", getActivity().getClass().getSimpleName(), "displayQrCodeImage", "二维码图片尺寸：" + "w:" + bitmap
                    .getWidth() + ";h:" + bitmap.getHeight());
        }
    }

    /**
     * 描述:加载二维码失败
     */
    @Override
    public void loadQrCodeFail(int failDrawable, String failDesc) {
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        // A failDrawable of 0 keeps the current image.
        if (0 != failDrawable) {
            mIvQrCode.setImageResource(failDrawable);
        }
        if (!TextUtils.isEmpty(failDesc)) {
            if (getResources().getString(R.string.ride_request_fail_and_retry).equals(failDesc)) {
                if (TextUtils.isEmpty(mDialogMsg)) {
                    // 弹出提示框
                    mDialogMsg = failDesc;
                    showAlertDialog(getResources().getString(R.string.ride_sorry), getResources().getString(R.string.ride_request_fail_and_retry),
                            new CharSequence[]{getResources().getString(R.string.ride_dialog_konw)}, new
                                    BaseView.OnAlertDialogCallback() {
                                        @Override
                                        public void onClick(Context context, int index) {
                                            // Clearing the message lets the next failure open a
                                            // new dialog.
                                            mDialogMsg = null;
                                        }
                                    });
                }
            } else {
                if (TextUtils.isEmpty(mDialogMsg)) {
                    mDialogMsg = failDesc;
                    showAlertDialog(getResources().getString(R.string.ride_sorry), failDesc, new CharSequence[]{
                            getResources().getString(R.string.ride_dialog_konw)}, new
                            BaseView.OnAlertDialogCallback() {
                                @Override
                                public void onClick(Context context, int index) {
                                    mDialogMsg = null;
                                }
                            });
                }
            }
        }
        stopRefreshRotateAnim();
    }

    /**
     * 描述:请求开启SD卡读取权限提示
     */
    @Override
    public void showPermissionAlert() {
        // The permission result comes back to the activity's permission callback with request code
        // 7.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                .READ_EXTERNAL_STORAGE}, 7);
    }

    /**
     * 描述:显示右下角左菜单
     */
    @Override
    public void showDynamicLeftMenu(@Nullable ModuleItemV3 moduleItemV3) {
        // A null module hides the left slot. The field keeps its last module, which is what clicks
        // on the left slot would use.
        if (null == moduleItemV3) {
            mLayoutMenuLeft.setVisibility(View.GONE);
            return;
        }
        mLayoutMenuLeft.setVisibility(View.VISIBLE);
        mDynamicLeftModule = moduleItemV3;
        mTvMenuLeft.setText(mDynamicLeftModule.getItemName());
        Glide.with(this)
                .load(mDynamicLeftModule.getItemIcon())
                .into(mIvMenuLeft);
    }

    /**
     * 描述:显示右下角中菜单
     */
    @Override
    public void showDynamicMiddleMenu(@Nullable ModuleItemV3 moduleItemV3) {
        // The middle slot and the left divider are shown or hidden together, and so are the right
        // slot and the right divider.
        if (null == moduleItemV3) {
            mMenuLineLeft.setVisibility(View.GONE);
            mLayoutMenuMiddle.setVisibility(View.GONE);
            return;
        }
        mMenuLineLeft.setVisibility(View.VISIBLE);
        mLayoutMenuMiddle.setVisibility(View.VISIBLE);
        mDynamicMiddleModule = moduleItemV3;
        mTvMenuMiddle.setText(mDynamicMiddleModule.getItemName());
        Glide.with(this)
                .load(mDynamicMiddleModule.getItemIcon())
                .into(mIvMenuMiddle);
    }

    /**
     * 描述:显示右下角右菜单
     */
    @Override
    public void showDynamicRightMenu(@Nullable ModuleItemV3 moduleItemV3) {
        if (null == moduleItemV3) {
            mMenuLineRight.setVisibility(View.GONE);
            mLayoutMenuRight.setVisibility(View.GONE);
            return;
        }
        mMenuLineRight.setVisibility(View.VISIBLE);
        mLayoutMenuRight.setVisibility(View.VISIBLE);
        mDynamicRightModule = moduleItemV3;
        mTvMenuRight.setText(mDynamicRightModule.getItemName());
        Glide.with(this)
                .load(mDynamicRightModule.getItemIcon())
                .into(mIvMenuRight);
    }

    /**
     * 描述:显示右下角布局
     */
    @Override
    public void showDynamicMenuLayout() {
        mClDynamicMenu.setVisibility(View.VISIBLE);
    }

    /**
     * 描述:隐藏右下角菜单
     */
    @Override
    public void dismissDynamicMenuLayout() {
        // Hides the three slots and both dividers, but leaves mClDynamicMenu visible.
        // showDynamicMenuLayout does the opposite on the container only.
        mMenuLineLeft.setVisibility(View.GONE);
        mMenuLineRight.setVisibility(View.GONE);
        mLayoutMenuLeft.setVisibility(View.GONE);
        mLayoutMenuMiddle.setVisibility(View.GONE);
        mLayoutMenuRight.setVisibility(View.GONE);
    }

    /**
     * 描述:设置二维码描述文本
     */
    @Override
    public void setQrCodeDescText(String desc) {
        mTvDesc.setText(desc);
    }

    /**
     * 描述:显示Logo
     */
    @Override
    public void showLogo(int visible, final Uri logoUri) {
        // The URI is applied in a Runnable posted to the view's message queue, so it runs after
        // the visibility change. onClick(CityEntity, int) passes INVISIBLE with a null URI to
        // clear the logo while switching cards.
        mLogoView.setVisibility(visible);
        mLogoView.post(new Runnable() {
            @Override
            public void run() {
                mLogoView.setImageURI(logoUri);
            }
        });
    }

    /**
     * 描述:展示二维码图片
     *
     * @param drawable 二维码图片
     */
    @Override
    public void displayQrCodeImage(int drawable) {
        mIvQrCode.setImageResource(drawable);
    }

    @Override
    public void displayQrCodeImage(Bitmap bitmap) {
        mIvQrCode.setImageBitmap(bitmap);
    }

    /**
     * 描述:展示行程按钮
     *
     * @param tripName 按钮文字
     */
    @Override
    public void showTopBarMore(String tripName) {
        Logger.d("Ride", sClassName, "showTopBarMore", "showTopBarMore: " + tripName);
        mTvTopbarRight.setText(tripName);
    }

    /**
     * 描述:开始刷新按钮旋转动画
     */
    @Override
    public void startRefreshRotateAnim() {
        // Skips the animation when the fragment is detached, because loading the animation needs
        // an activity context.
        if (getActivity() == null || getActivity().getResources() == null) {
            return;
        }
        Animation refreshAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.ride_rotate);
        mIvRefresh.startAnimation(refreshAnim);
    }

    @Override
    public void stopRefreshRotateAnim() {
        mIvRefresh.clearAnimation();
    }

    /**
     * 设置城市卡列表
     *
     * @param cityList
     */
    @Override
    public void setCardCityList(List<CityEntity> cityList) {
        // The list is replaced by reference. The event handler below empties this same list when
        // the open-success event arrives.
        mCityList = cityList;
    }

    /**
     * 展示切换车卡按钮
     */
    @Override
    public void showCardSwitchView() {
        mTvCardSwitchButton.setVisibility(View.VISIBLE);
        mTvCardSwitchButtonLogin.setVisibility(View.VISIBLE);
        // The switch buttons are shown in both the QR and login layouts. A logged-in user has the
        // city list fetched ahead of time, with false as the last argument, while
        // showCityListDialog passes true.
        if (UserManager.getInstance(getActivity()).isLogin()) {
            mYISDKPresenter.getCityList(UserManager.getInstance(getActivity()).getUserInfo().getUserId(),
                    UserManager.getInstance(getActivity()).getUserInfo().getMobile(), false);
        }
    }

    /**
     * 描述: 监听开通成功事件，清空城市卡列表
     *
     * @param commBizEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecivedYiXingOpenSuccessEvnet(CommBizEvent commBizEvent) {
        // Runs on the main thread. Emptying the list makes the next switch tap fetch
        // the city list again.
        if (TextUtils.equals(commBizEvent.key, "YIXINGOpenSuccessEvent")) {
            mCityList.clear();
        }
    }

    /**
     * 展示切换车卡弹窗
     */
    @Override
    public void showCityListDialog() {
        // Users who are not logged in go to the login route. Logged-in users without real-name
        // auth get a prompt. All others get the card list.
        if (UserManager.getInstance(getActivity()).isLogin()) {
            if (!UserManager.getInstance(getActivity()).getUserInfo().isRealNameAuth()) {
                BwtAlertDialog mBwtAlertDialog = new BwtAlertDialog.Builder(getActivity())
                        .setTitle(getResources().getString(R.string.router_realname_verify_dialog_title))
                        .setMessage(getResources().getString(R.string.router_realname_verify_dialog_content))
                        .setButtons(getResources().getStringArray(R.array.router_dialog_realname),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Button index 1 opens the real-name page. Any other
                                        // button just closes the prompt.
                                        if (which == 1) {
                                            // 去实名认证
                                            Router.getInstance().buildWithUrl(RouteConsts
                                                    .URL_REAL_NAME)
                                                    .navigation(getActivity());
                                        }
                                    }
                                })
                        .create();
                mBwtAlertDialog.show();
            } else {
                // With no cached list, the list is fetched with true as the last argument instead
                // of showing the dialog. A tap after the open-success event therefore fetches it
                // again.
                if (null == mCityList || mCityList.isEmpty()) {
                    mYISDKPresenter.getCityList(UserManager.getInstance(getActivity()).getUserInfo().getUserId(),
                            UserManager.getInstance(getActivity()).getUserInfo().getMobile(), true);
                } else {
                    // The dialog is created once and reused, with the list set again before each
                    // show.
                    if (null == mCityListDialog) {
                        mCityListDialog = new CityListDialog(getActivity(), this);
                    }
                    mCityListDialog.setCityList(mCityList);
                    mCityListDialog.show();
                }
            }
        } else {
            Router.getInstance().buildWithUrl("msx://m.router.example/login/code").navigation(getActivity());
        }
    }

    /**
     * 获取乘车码本地化车卡配置信息
     *
     * @return 本地化车卡列表
     */
    @Override
    public List<CityEntity> getLocalCardCityList() {
        // Builds a single entry describing the current city's card, with scope "0100". Position 0
        // in the city dialog is therefore the only position handled locally.
        if (null == mLocalCardCityList) {
            mLocalCardCityList = new ArrayList<CityEntity>();
            //卡片信息
            CardEntity cardEntity = new CardEntity();
            cardEntity.setCardName(getResources().getString(R.string.ride_code_qrcode_city));
            cardEntity.setCardId(RideCodeManager.getCardId());
            cardEntity.setServiceScope("0100");
            //城市信息
            CityEntity cityEntity = new CityEntity();
            cityEntity.setCityIcon(RideCodeManager.getLocalYiSdkLogo());
            cityEntity.setCityIconResoures(R.mipmap.ride_current_city_logo);
            cityEntity.setCityId(CityManager.getCurrCityId() + "");
            cityEntity.setCityName(CityManager.getCurrCityName());
            //当前城市是否可开
            cityEntity.setHasOpened(true);

            cityEntity.setCardEntity(cardEntity);

            mLocalCardCityList.add(cityEntity);
            // 选中当前索引
            mLocalCardCityList.get(selectIndexLocal).setChoosed(true);
        }
        return mLocalCardCityList;
    }

    /**
     * 获取当前本地化城市信息
     *
     * @return
     */
    @Override
    public CityEntity getCurrentLocalCityEntity() {
        // Indexes the lazily built list with selectIndexLocal and returns the selected local
        // entry.
        return getLocalCardCityList().get(selectIndexLocal);
    }

    /**
     * 根据serviceScope转换为业务ID
     *
     * @param serviceScope
     */
    private void changeServiceId(String serviceScope) {
        // Looks the scope up in the static map. Only "0100" returns a value; other scopes set
        // mServiceId to null.
        mServiceId = sMapServiceScopeRelevanceServiceId.get(serviceScope);
    }

    /**
     * 切换车卡后回调
     */
    @Override
    public void onClick(CityEntity cityEntity, int position) {
        // Positions below the local list's size are local cards. Positions at or past it are
        // handed to BwtYiiSdk instead.
        if (position < getLocalCardCityList().size()) {
            // Re-picking the current card does nothing. A different card clears the logo, moves
            // the choosed flag, saves the index, updates the service id and card name, and
            // refreshes the code.
            if (position != selectIndexLocal) {
                showLogo(View.INVISIBLE, null);
                getLocalCardCityList().get(selectIndexLocal).setChoosed(false);
                selectIndexLocal = position;
                // Writes the new index into the stored bundle when one exists, so that a later
                // restore picks the same card.
                onSaveInstanceState(mSavedInstanceState);
                changeServiceId(getLocalCardCityList().get(selectIndexLocal).getCardEntity().getServiceScope());
                setCardName(getCurrentLocalCityEntity().getCardEntity().getCardName());
                getLocalCardCityList().get(selectIndexLocal).setChoosed(true);
                // The refresh runs last, so it uses the service id that changeServiceId has just
                // set.
                mQrCodePresenter.clickRefresh(mServiceId);
            }
        } else {
            // Reads the service scope for the SDK page from the module config, under the path
            // "cgyx" then "serviceScope". It stays empty when there is no config.
            Map<String, String> configMap = BwtAutoModuleRegister.getInstance().getConfig();
            final String YAPATH = "cgyx";
            final String YASERVICESCOPE = "serviceScope";
            String serviceScope = "";
            if (null != configMap) {
                serviceScope = configMap.get(new BwtConfigPath().appPath(YAPATH).appPath(YASERVICESCOPE).toString());
            }
            // Opens the SDK's QR page for the tapped city and card, using the logged-in user's id
            // and mobile. This assumes getUserInfo is set, because this dialog opens only for
            // logged-in users.
            BwtYiiSdk.getInstance().loadQRCodePage(getActivity(),
                    UserManager.getInstance(getActivity()).getUserInfo().getUserId(),
                    UserManager.getInstance(getActivity()).getUserInfo().getMobile(),
                    cityEntity.getCityId(), cityEntity.getCityName(), cityEntity.getCardEntity().getCardId(),
                    cityEntity.getCardEntity().getCardName(), serviceScope, "");
        }
    }

    /**
     * 毫米转像素
     *
     * @param context
     * @param size    毫米尺寸
     * @return
     */
    private int convertMmToPx(Context context, int size) {
        // Converts millimetres to pixels: mm to cm, cm to inches (0.3937008 per cm), then inches
        // to pixels using the horizontal dpi.
        double cm = size / 10.0;
        double inch = cm * 0.3937008;
        double px = inch * context.getResources().getDisplayMetrics().xdpi;
        // Rounds to the nearest pixel. For 43 mm at an xdpi of 420, that is 4.3 cm, 1.6929 in,
        // 711.02 px, and floor(711.52) gives 711.
        return (int) Math.floor(px + 0.5);
    }

    /**
     * Fetches the switchable card list for the logged-in user. It is created in onCreateView and
     * detached in onDestroy.
     */
    private YISDKPresenter mYISDKPresenter;

    /**
     * 展示充值弹窗
     *
     * @param content
     */
    @Override
    public void showRechargeDialog(String content) {

    }

    /**
     * 描述 : 设置状态栏图标主题颜色
     *
     * @param statusBarColor
     */
    @Override
    public void setStatusBarColor(int statusBarColor) {
    }

}
