/*
 * Drives a ride QR-code screen: it inflates and binds one layout, creates two presenters that both
 * attach to this fragment, and lets them push state back through the contract's View methods
 * (loading, success, failure, menus, dialogs, brightness, screen-on). Show, hide, pager-hint,
 * resume and pause events all lead into onVisibleChange. That method toggles screen protection and
 * banner playback, and on the first visible moment asks the presenters for page modules and the QR
 * status. User input goes back the other way: clicks go to the presenters, a long-press opens an
 * enlarged code popup from the last good bitmap, and the city dialog reports its choice through
 * onClick(CityEntity, int).
 */
package com.torderix.biz.ridecodesdk.business.changzhou;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torderix.biz.ridecodesdk.R;
import com.torderix.biz.ridecodesdk.R2;
import com.torderix.biz.ridecodesdk.YiSdkManager;
import com.torderix.biz.ridecodesdk.business.changzhou.dialog.CityListDialog;
import com.torderix.biz.ridecodesdk.business.changzhou.dialog.GuideDialog;
import com.torderix.biz.ridecodesdk.entity.CardEntity;
import com.torderix.biz.ridecodesdk.entity.CityEntity;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tools.BrightnessTools;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.metro.uikit.guide.SimpleGuideView;
import com.torderix.metro.uikit.loading.LoadingView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implements the contract View so both presenters can call back into the UI, and the city-list
 * listener so a chosen city comes back through onClick(CityEntity, int).
 */
public class RideCodeFragment extends BaseFragment implements RideCodeFragmentContract.View, CityListDialog.ICityListItemClickListener {
    public static final String EXTRA_KEY_SERVICE_ID = "serviceid";

    @BindView(R2.id.iv_topbar_back)
    ImageView mIvTopbarBack;
    @BindView(R2.id.iv_ride_refresh)
    ImageView mIvRefresh;
    @BindView(R2.id.cycBannerView)
    ImageCycleView mCycBannerView;
    @BindView(R2.id.btn_login)
    Button mBtnLogin;
    @BindView(R2.id.tv_topbar_right)
    TextView mTvTopbarRight;
    @BindView(R2.id.loadingview_topbar_loading)
    LoadingView mLoadingviewTopbarLoading;
    @BindView(R2.id.ride_ll_code_error)
    LinearLayout mLlCodeError;
    @BindView(R2.id.iv_middle_arrow)
    ImageView mIvMiddleArrow;
    @BindView(R2.id.ll_middle_title)
    LinearLayout mMiddleTitleLayout;
    @BindView(R2.id.tv_topbar_title)
    TextView mTvTitle;
    @BindView(R2.id.ride_menu_left_layout)
    LinearLayout mLayoutMenuLeft;
    @BindView(R2.id.ride_menu_middle_layout)
    LinearLayout mLayoutMenuMiddle;
    @BindView(R2.id.ride_menu_right_layout)
    LinearLayout mLayoutMenuRight;
    @BindView(R2.id.ride_tv_menu_left)
    TextView mTvMenuLeft;
    @BindView(R2.id.ride_tv_menu_middle)
    TextView mTvMenuMiddle;
    @BindView(R2.id.ride_tv_menu_right)
    TextView mTvMenuRight;
    @BindView(R2.id.ride_iv_menu_left)
    ImageView mIvMenuLeft;
    @BindView(R2.id.ride_iv_menu_middle)
    ImageView mIvMenuMiddle;
    @BindView(R2.id.ride_iv_menu_right)
    ImageView mIvMenuRight;
    @BindView(R2.id.ride_iv_right)
    ImageView mRideIvRight;
    @BindView(R2.id.ride_root_layout)
    View mRootLayout;
    @BindView(R2.id.ride_iv_code_error)
    ImageView mRideIvCodeError;
    @BindView(R2.id.ride_tv_error)
    TextView mRideTvError;
    @BindView(R2.id.ride_iv_code)
    ImageView mRideIvCode;
    @BindView(R2.id.cl_dynamic_menu)
    ConstraintLayout mClDynamicMenu;
    @BindView(R2.id.ride_tv_refresh)
    TextView mRideTvRefresh;
    @BindView(R2.id.cl_code_layout)
    ConstraintLayout mClCodeLayout;
    @BindView(R2.id.rl_parent)
    RelativeLayout mRlParent;
    @BindView(R2.id.simpledraweeview_logo)
    SimpleDraweeView mLogoView;
    @BindView(R2.id.ride_line_menu_left)
    View mMenuLineLeft;
    @BindView(R2.id.ride_line_menu_right)
    View mMenuLineRight;

    /**
     * 页面可见状态
     */
    private boolean mUserVisible;

    /**
     * Cached root view; onCreateView returns it when it is non-null, so the layout is inflated,
     * bound and wired to presenters only once per fragment instance, even if the view is requested
     * again.
     */
    private View mContentView;

    /**
     * Handles page modules, login, real-name and dynamic-menu clicks, judging by the calls made on
     * it here.
     */
    private RideCodeFragmentContract.Presenter mPresenter;
    /**
     * Owns the QR code cycle (initial status, refresh, resume/pause, visibility) and reports back
     * through loadingQrCode, loadQrCodeSuccess and loadQrCodeFail.
     */
    private RideCodeFragmentContract.QrCodeFragmentPresenter mQrCodePresenter;

    /**
     * 本界面的服务id (多服务界面时使用)
     */
    private String mServiceId;

    /**
     * 记录报错信息弹窗显示状态
     */
    private String mDialogMsg;

    /**
     * 乘车码二维码图片
     */
    private Bitmap mCodeBitmap;

    /**
     * Built on the first long-press that has a bitmap and reused afterwards; loadQrCodeSuccess
     * swaps in each new bitmap while it is showing.
     */
    private QrCodePopWindow mCodePopWindow;

    /**
     * logo 的uri
     */
    private Uri mCodeLogo;

    /**
     * 动态菜单左侧的菜单
     */
    private ModuleInfo mDynamicLeftModule;
    /**
     * 动态菜单中间的菜单
     */
    private ModuleInfo mDynamicMiddleModule;
    /**
     * 动态菜单右侧的菜单
     */
    private ModuleInfo mDynamicRightModule;

    /**
     * 第一次加载
     */
    private boolean mFirstLoad = true;

    /**
     * 设置弹窗
     */
    private BwtAlertDialog mNFCDialog;

    /**
     * 其他弹窗
     */
    private BwtAlertDialog mReportDialog;

    /**
     * 判断左侧模块是否显示
     */
    private boolean mLeftModuleShowing = false;

    /**
     * 判断右侧模块是否显示
     */
    private boolean mRightModuleShowing = false;

    /**
     * 切换城市弹窗
     */
    private CityListDialog mCityListDialog;

    /**
     * Created lazily by showGuideDialog and reused; dismissDialog closes it.
     */
    private GuideDialog mGuideDialog;

    /**
     * True when auto-brightness was on at view creation or at a later boost;
     * requestRecoverScreenBrightness turns auto-brightness back on only when this is set, and only
     * onCreateView can assign it false again.
     */
    private boolean mAutoBrightnessStatus;

    /**
     * Guards showGuideView so a second overlay is not stacked on one already open; the overlay's
     * dismiss target clears it.
     */
    private boolean isGuideShow = false;

    /**
     * Set by the presenter through enableChangeCity; while false, tapping the title does nothing.
     */
    private boolean enableChangeCity = false;

    /**
     * Runs the brightness check on every call, before the cached-view check, then builds the view
     * only the first time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The assignment records whether auto-brightness was on before this screen changes it,
        // then switches it off so later manual brightness takes effect. From Android M, writing
        // system settings needs the WRITE_SETTINGS grant checked by canWrite; without it
        // auto-brightness stays on, but the flag still records true.
        if (mAutoBrightnessStatus = BrightnessTools.isAutoBrightness(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getActivity())) {
                    BrightnessTools.stopAutoBrightness(getActivity());
                }
            } else {
                BrightnessTools.stopAutoBrightness(getActivity());
            }
        }

        if (mContentView != null) {
            return mContentView;
        }
        mContentView = inflater.inflate(R.layout.ride_fragment_scan_code_ride_changzhou, null, false);
        ButterKnife.bind(this, mContentView);

        // Fixed to "01"; initBanner and the QR presenter calls read it, so it must be set before
        // initViews and before any visibility callback.
        mServiceId = "01";
        // Both presenters attach here, before initViews, so onVisibleChange finds them non-null
        // once the view exists; a visibility hint that arrives before this point skips the
        // presenter calls because of their null checks.
        mPresenter = new RideCodeFragmentPresenter(getActivity());
        mPresenter.attachView(this);

        mQrCodePresenter = new QrCodeFragmentPresenter(getActivity());
        mQrCodePresenter.attachView(this);

        initViews();
        return mContentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires for show/hide transactions and setUserVisibleHint for pager
        // paging; both pass through the same visibility routine.
        final boolean isVisibleToUser = !hidden;
        onVisibleChange(isVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleChange(isVisibleToUser);
    }

    /**
     * 处理fragment显示与隐藏的变化
     *
     * @param isVisibleToUser
     */
    private void onVisibleChange(boolean isVisibleToUser) {
        // FLAG_SECURE stops screenshots and recording of the window while the code is visible; it
        // is cleared on hide because the flag belongs to the whole activity window, not to this
        // fragment.
        if (getActivity() != null) {
            if (isVisibleToUser) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        // The stored flag gates showGuideDialog and showNFCWarningDialog, and it is forwarded so
        // the QR presenter knows whether the page is on screen.
        mUserVisible = isVisibleToUser;
        if (mQrCodePresenter != null) {
            mQrCodePresenter.setUserVisibleHint(mUserVisible);
        }

        if (this.mUserVisible) {
            if (null != mCycBannerView) {
                mCycBannerView.onResume();
            }
            // The first visible moment requests page modules and the QR status once. The flag is
            // cleared after this block in all cases, so later visibility changes only resume the
            // banner.
            if (mFirstLoad) {

                // 获取首页模块;获取二维码状态
                if (mPresenter != null) {
                    mPresenter.getPageModule();
                }

                if (mQrCodePresenter != null) {
                    mQrCodePresenter.initGetQrCodeStatus(mServiceId);
                }
                mFirstLoad = false;
            }

        } else {
            if (null != mCycBannerView) {
                mCycBannerView.onPause();
            }
        }
    }


    /**
     * 设置左上角返回事件是否显示
     *
     * @param isVisibile
     */
    public void setBackShow(boolean isVisibile) {
        // Null-checked because this public setter can be called before ButterKnife has bound the
        // views.
        if (mIvTopbarBack != null) {
            mIvTopbarBack.setVisibility(isVisibile ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 错误处理
     */
    private void setErrorLayout() {

        // Checks run in priority order: not logged in, then not real-name verified, then anything
        // else treated as a network error. Example: a logged-in but unverified user sees the
        // unlogin image, no description, and a real-name button label. onClick repeats the same
        // checks for btn_login, so the label and the action agree.
        if (!UserManager.getInstance(getContext()).isLogin()) {
            //未登录
            mRideIvCodeError.setImageResource(R.mipmap.ride_code_unlogin);
            mRideTvError.setVisibility(View.GONE);
            mBtnLogin.setText(R.string.ride_dialog_login);
        } else if (!UserManager.getInstance(getContext()).getUserInfo().isRealNameAuth()) {
            //未实名认证
            mRideIvCodeError.setImageResource(R.mipmap.ride_code_unlogin);
            mRideTvError.setVisibility(View.GONE);
            mBtnLogin.setText(R.string.ride_dialog_realname);
        } else {
            //网络错误
            mRideIvCodeError.setImageResource(R.mipmap.ride_code_fail);
            mRideTvError.setText(R.string.ride_code_error_desc);
            mRideTvError.setVisibility(View.VISIBLE);
            mBtnLogin.setText(R.string.ride_code_try_again);
        }
    }

    /**
     * 刷新乘车码布局显示
     *
     * @param isShowCode false表示显示"网络错误与未登录"的布局
     */
    @Override
    public void showQrCodeLayout(boolean isShowCode) {

        // The two layouts toggle oppositely, so exactly one of code and error view is visible; the
        // error content is refreshed only when the error layout is shown.
        mClCodeLayout.setVisibility(isShowCode ? View.VISIBLE : View.GONE);
        mLlCodeError.setVisibility(isShowCode ? View.GONE : View.VISIBLE);

        if (!isShowCode) {
            setErrorLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forcing visibility here keeps FLAG_SECURE and banner playback in step with the lifecycle
        // even when no hide or hint callback fires.
        onVisibleChange(true);
        if (null != mQrCodePresenter) {
            mQrCodePresenter.onResume(mServiceId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onVisibleChange(false);
        if (null != mQrCodePresenter) {
            mQrCodePresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Presenters are released only here, not in a view-destroy callback, matching the cached
        // mContentView that outlives view recreation.
        super.onDestroy();
        if (mQrCodePresenter != null) {
            mQrCodePresenter.detachView();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }

    }

    /**
     * 初始化视图控件
     */
    private void initViews() {

        mTvTopbarRight.setVisibility(View.GONE);

        // Returning true consumes the long-press, so the ordinary click (which refreshes the code)
        // does not also fire. While mCodeBitmap is null, which happens before the first success
        // and after any failure, a long-press does nothing.
        mRideIvCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCodeBitmap != null) {
                    // The first long-press builds the popup with the current logo and bitmap;
                    // later long-presses reuse the window and only swap in the current bitmap.
                    if (mCodePopWindow == null) {
                        mCodePopWindow = new QrCodePopWindow.Builder(getContext())
                                .setLogo(mCodeLogo)
                                .setQrCode(mCodeBitmap)
                                .build();
                    } else {
                        mCodePopWindow.setCodeBitmap(mCodeBitmap);
                    }
                    mCodePopWindow.show(mRootLayout);
                }
                return true;
            }
        });

        // 下部的广告位
        initBanner();
    }

    /**
     * banner 相关初始化
     */
    private void initBanner() {
        mCycBannerView.setRadius(10);// 设置圆角
        mCycBannerView.setyuanJiao(true);// 上面的广告位使用圆角
        // mServiceId is always "01" by the time initViews runs, so the first default image and the
        // first space id are the ones used.
        mCycBannerView.setDefaultImage("01".equals(mServiceId)
                ? R.mipmap.ride_advert_default_meter
                : R.mipmap.ride_advert_default_bus); // 设置默认图片
        mCycBannerView.setSpaceId("01".equals(mServiceId) ? "MSX_BN_00003" : "MSX_BN_00004"); // 获取广告资源id
    }


    /**
     * The annotation needs R2 constants, while the body compares against R ids, which hold the
     * same values at run time.
     */
    @OnClick({R2.id.btn_login, R2.id.iv_ride_refresh, R2.id.ride_iv_code, R2.id.ride_tv_refresh,
            R2.id.ride_menu_left_layout, R2.id.ride_menu_middle_layout, R2.id.ride_menu_right_layout,
            R2.id.ride_iv_right, R2.id.ll_middle_title})
    public void onClick(View v) {
        int id = v.getId();
        // All three targets refresh the code, so a plain tap on the code image also requests a new
        // one.
        if (id == R.id.iv_ride_refresh
                || id == R.id.ride_tv_refresh
                || id == R.id.ride_iv_code) {
            // 刷新:都需要重新刷新二维码
            mQrCodePresenter.clickRefresh();

        } else if (id == R.id.btn_login) {
            //根据登录与实名状态处理,否则重试
            if (!UserManager.getInstance(getActivity()).isLogin()) {
                // Mirrors setErrorLayout: the button logs in, starts real-name verification, or
                // retries, matching the label set there.
                mPresenter.clickLogin();
            } else if (!UserManager.getInstance(getActivity()).getUserInfo().isRealNameAuth()) {
                mPresenter.clickRealName();
            } else {
                mQrCodePresenter.clickRefresh();
            }

        } else if (id == R.id.ride_menu_left_layout) {
            // Passes the module stored by the matching showDynamic*Menu call; it is null if that
            // slot was never filled.
            mPresenter.clickModule(mDynamicLeftModule);
        } else if (id == R.id.ride_menu_middle_layout) {
            mPresenter.clickModule(mDynamicMiddleModule);
        } else if (id == R.id.ride_menu_right_layout) {
            mPresenter.clickModule(mDynamicRightModule);
        } else if (id == R.id.ride_iv_right) {
            // Built fresh on every tap of the network-warning icon; its single button only closes
            // the dialog.
            new BwtAlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.ride_dialog_tips))
                    .setMessage(getString(R.string.ride_dialog_warning))
                    .setButtons(new String[]{getString(R.string.ride_dialog_konw)},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                    .create().show();
        } else if (id == R.id.ll_middle_title) {
            // Only reacts once the presenter has turned city switching on through
            // enableChangeCity.
            if (enableChangeCity) {
                showCityListDialog();
            }
        }
    }

    /**
     * 界面常亮
     */
    @Override
    public void turnOnKeepScreenOn() {
        // The flag sits on the host activity's window, so it stays in force for every screen in
        // that activity until turnOffKeepScreenOn clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 取消界面常亮
     */
    @Override
    public void turnOffKeepScreenOn() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 请求提升亮度
     */
    @Override
    public void requestSetScreenBrightnessToMax() {

        // The auto-brightness state is read again before each boost; a state already recorded as
        // on is kept so recovery can switch it back on. 255 is the top of Android's 0–255
        // brightness scale.
        if (BrightnessTools.isAutoBrightness(getActivity())) {
            mAutoBrightnessStatus = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getActivity())) {
                    BrightnessTools.stopAutoBrightness(getActivity());
                }
            } else {
                BrightnessTools.stopAutoBrightness(getActivity());
            }
        }
        BrightnessTools.adjustScreenBrightness(getActivity(), 255);
    }

    /**
     * 请求恢复亮度
     */
    @Override
    public void requestRecoverScreenBrightness() {
        // Auto-brightness is restored only if it was on when recorded; then the brightness read
        // back from getScreenBrightness is passed to adjustScreenBrightness, replacing the 255 set
        // by the boost.
        if (mAutoBrightnessStatus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getActivity())) {
                    BrightnessTools.startAutoBrightness(getActivity());
                }
            } else {
                BrightnessTools.startAutoBrightness(getActivity());
            }
        }
        int currentBrightness = BrightnessTools.getScreenBrightness(getActivity());
        BrightnessTools.adjustScreenBrightness(getActivity(), currentBrightness);
    }

    @Override
    public void dismissDialog() {
        if (mGuideDialog != null && mGuideDialog.isShowing()) {
            mGuideDialog.dismiss();
        }
    }

    @Override
    public void loadingQrCode(boolean showLoadingImage, int loadingImageResourceId) {
        // When showLoadingImage is false the current picture stays in place and only the refresh
        // icon spins.
        if (showLoadingImage) {
            mRideIvCode.setImageResource(loadingImageResourceId);
        }
        startRefreshRotateAnim();
    }

    @Override
    public void loadQrCodeSuccess(Bitmap qrCodeBitmap) {
        // Cached for the long-press popup; an open popup is updated at once so it never shows an
        // older code than the page.
        mCodeBitmap = qrCodeBitmap;
        if (mCodePopWindow != null && mCodePopWindow.isShowing()) {
            mCodePopWindow.setCodeBitmap(mCodeBitmap);
        }
        mRideIvCode.setImageBitmap(qrCodeBitmap);
        stopRefreshRotateAnim();
        // The image and animation are updated before this check; only the size log and the
        // first-time guide are skipped when the activity is gone.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (qrCodeBitmap != null) {
            Logger.i("i", getActivity().getClass().getSimpleName(), "displayQrCodeImage", "二维码图片尺寸：" + "w:" + qrCodeBitmap.getWidth() + ";h:" + qrCodeBitmap.getHeight());
        }
        // GuideHelper's flag is set when the guide overlay is dismissed, so the long-press guide
        // appears after a success only until the user has closed it once.
        if (!GuideHelper.hasGuideShow(getContext())) {
            showGuideView(0);
        }
    }

    @Override
    public void showReportDialog(String errorCode) {
        // Built on the first call and reused, so later calls only show it again.
        if (mReportDialog == null) {
            mReportDialog = new BwtAlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.ride_sorry))
                    .setMessage(getString(R.string.ride_request_fail_and_retryfail))
                    .setButtons(new CharSequence[]{getString(R.string.bwt_cancel), getString(R.string.ride_one_key_report)},
                            (dialog, which) -> {
                                // Index 0 is the cancel button; any other index runs the report:
                                // the error is logged with the user id, log upload starts, and a
                                // loading dialog shows until the delayed callback closes it.
                                if (which != 0) {
                                    // 上传日志
                                    Logger.e("", String.format("请求脱机码失败[一键报错]：userId=%1$s,errorCode=%2$s",
                                            UserManager.getInstance(getContext()).getUserInfo().getUserId(), errorCode));
                                    CommBizManager.getInstance().uploadLogFiles(getContext());
                                    showLoadingDialog("一键报错", "日志上传中。。。");
                                    // 模拟2秒后上传成功
                                    new Handler().postDelayed(() -> {
                                        dismissLoadingDialog();
                                        ToastUtil.showToast(getContext(), "日志上传成功");
                                    }, 2000);
                                }
                            }).create();
        }

        // Prevents a second show() while the dialog is already on screen.
        if (!mReportDialog.isShowing()) {
            mReportDialog.show();
        }
    }

    @Override
    public void loadQrCodeFail(int qrCodeFailImageResourceId, String toastMsg) {
        // Returns before touching any state when the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Clearing the bitmap makes later long-presses do nothing until a new code loads.
        mCodeBitmap = null;
        // Zero means no failure image, so the code view keeps whatever it showed.
        if (qrCodeFailImageResourceId != 0) {
            mRideIvCode.setImageResource(qrCodeFailImageResourceId);
        }

        showQrCodeLayout(false);

        // 弹框显示
        if (!TextUtils.isEmpty(toastMsg)) {
            // 请求失败重试的文案单独处理
            // 首页弹框显示提示的界面，不再弹出后续的提示信息
            BwtAlertDialog alertDialog = mReportDialog;
            // While the report dialog is open, no further message appears. The retry text gets an
            // alert instead of a toast, and only when mDialogMsg is empty; the alert's button
            // clears it. Example: two failures with that text in a row give one alert, and the
            // second is dropped until the user taps the button.
            if (alertDialog == null || !alertDialog.isShowing()) {
                if (getResources().getString(R.string.ride_request_fail_and_retry).equals(toastMsg)) {
                    if (TextUtils.isEmpty(this.mDialogMsg)) {
                        mDialogMsg = toastMsg;

                        showAlertDialog(getResources().getString(R.string.ride_sorry),
                                getResources().getString(R.string.ride_request_fail_and_retry),
                                new CharSequence[]{getResources().getString(R.string.ride_dialog_konw)},
                                (context, i) -> mDialogMsg = null);
                    }
                } else {

                    toastMessage(toastMsg);
                }
            }
        }

        // 停止加载动画
        stopRefreshRotateAnim();
        stopRefreshRotateAnim();
    }

    @Override
    public void showPermissionAlert() {
        // Requested through the activity, so the result with request code 0X07 reaches the
        // activity's onRequestPermissionsResult, not this fragment's.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0X07);
    }

    /**
     * 展示动态菜单左侧模块
     */
    @Override
    public void showDynamicLeftMenu(ModuleInfo menuModule) {
        // A null module hides the slot and returns before the stored module is touched.
        if (menuModule == null) {
            mLayoutMenuLeft.setVisibility(View.GONE);
            return;
        }
        mLayoutMenuLeft.setVisibility(View.VISIBLE);
        mDynamicLeftModule = menuModule;
        mTvMenuLeft.setText(mDynamicLeftModule.getModule_name());
        Glide.with(this).load(mDynamicLeftModule.getModule_icon()).into(mIvMenuLeft);
    }

    @Override
    public void showDynamicMiddleMenu(ModuleInfo menuModule) {
        // The middle slot owns the left divider and the right slot owns the right divider, so a
        // divider disappears together with the item beside it.
        if (menuModule == null) {
            mMenuLineLeft.setVisibility(View.GONE);
            mLayoutMenuMiddle.setVisibility(View.GONE);
            return;
        }
        mMenuLineLeft.setVisibility(View.VISIBLE);
        mLayoutMenuMiddle.setVisibility(View.VISIBLE);
        mDynamicMiddleModule = menuModule;
        mTvMenuMiddle.setText(mDynamicMiddleModule.getModule_name());
        Glide.with(this).load(mDynamicMiddleModule.getModule_icon()).into(mIvMenuMiddle);
    }

    @Override
    public void showDynamicRightMenu(ModuleInfo menuModule) {
        if (menuModule == null) {
            mMenuLineRight.setVisibility(View.GONE);
            mLayoutMenuRight.setVisibility(View.GONE);
            return;
        }
        mMenuLineRight.setVisibility(View.VISIBLE);
        mLayoutMenuRight.setVisibility(View.VISIBLE);
        mDynamicRightModule = menuModule;
        mTvMenuRight.setText(mDynamicRightModule.getModule_name());
        Glide.with(this).load(mDynamicRightModule.getModule_icon()).into(mIvMenuRight);
    }

    @Override
    public void showDynamicMenuLayout() {
        // Only shows the container; dismissDynamicMenuLayout hides the items and dividers but
        // leaves this container's visibility as it is.
        mClDynamicMenu.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏动态菜单
     */
    @Override
    public void dismissDynamicMenuLayout() {
        mMenuLineLeft.setVisibility(View.GONE);
        mMenuLineRight.setVisibility(View.GONE);

        mLayoutMenuLeft.setVisibility(View.GONE);
        mLayoutMenuMiddle.setVisibility(View.GONE);
        mLayoutMenuRight.setVisibility(View.GONE);
    }

    @Override
    public void setQrCodeDescText(String descText) {
        mRideTvRefresh.setText(descText);
    }

    /**
     * 显示二维码 logo
     */
    @Override
    public void showLogo(int visibility, Uri uri) {
        // setImageURI is posted to run on a later pass of the view's queue, while mCodeLogo is
        // stored at once for the popup built on the first long-press.
        mLogoView.setVisibility(visibility);
        mLogoView.post(() -> mLogoView.setImageURI(uri));
        mCodeLogo = uri;
    }

    /**
     * 二维码重置为默认图片
     *
     * @param drawableResId 图片资源id
     */
    @Override
    public void displayQrCodeImage(int drawableResId) {
        mRideIvCode.setImageResource(drawableResId);
    }

    @Override
    public void displayQrCodeImage(Bitmap bitmap) {
        mRideIvCode.setImageBitmap(bitmap);
    }

    @Override
    public void startRefreshRotateAnim() {
        // Guards against a detached fragment, where getActivity() returns null.
        if (getActivity() != null && getActivity().getResources() != null) {
            Animation rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.ride_rotate);
            mIvRefresh.startAnimation(rotateAnim);
        }
    }

    @Override
    public void stopRefreshRotateAnim() {
        mIvRefresh.clearAnimation();
    }

    /**
     * convert Millimeter to px;
     *
     * @param millimeter
     * @return
     */
    private int convertMmToPx(Context context, int millimeter) {
        // Millimetres become centimetres, then inches (1 cm is 0.3937008 in), then pixels by
        // horizontal dpi, rounded by adding 0.5 before floor. Example: 10 mm at xdpi 400 gives 1
        // cm, 0.3937 in, 157.48 + 0.5 = 157.98, so 157 px.
        double cm = millimeter / 10.0;
        double inch = cm * 0.3937008;
        return (int) Math.floor(inch * context.getResources().getDisplayMetrics().xdpi + 0.5);
    }

    /**
     * 显示网络波动告警:如弱网情况
     */
    @Override
    public void showNetWarning(boolean isShow) {
        // The icon shown here opens the tips dialog when tapped in onClick.
        mRideIvRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGuideDialog() {
        // Skipped while the page is not visible, so the dialog does not appear over another
        // screen.
        if (!mUserVisible) {
            return;
        }
        if (null == mGuideDialog) {
            // The positive button sends an unlogged user to login and a logged-in one to real-name
            // verification; other buttons just close.
            mGuideDialog = new GuideDialog(getContext(), (dialog, which) -> {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    if (!UserManager.getInstance(getContext()).isLogin()) {
                        mPresenter.clickLogin();
                    } else {
                        mPresenter.clickRealName();
                    }
                }
            });
        }
        if (!mGuideDialog.isShowing()) {
            // setStatus runs before each show so a reused dialog reflects the current state.
            mGuideDialog.setStatus();
            mGuideDialog.show();
        }
    }

    @Override
    public void showNFCWarningDialog() {
        if (!mUserVisible) {
            return;
        }
        if (null == mNFCDialog) {
            mNFCDialog = new BwtAlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(getString(R.string.ride_code_nfc_warning))
                    .setButtons(new String[]{getString(R.string.ride_dialog_not_yet),
                                    getString(R.string.ride_code_goto_settings)},
                            (dialog, which) -> {
                                // Index 1 is the second button, which opens the system settings
                                // screen; index 0 only closes.
                                if (1 == which) {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                }
                            })
                    .create();
        }
        if (!mNFCDialog.isShowing()) {
            mNFCDialog.show();
        }
    }

    @Override
    public void setStatusBarColor(int colorId) {
    }

    @Override
    public void onClick(CityEntity cityEntity, int cityPosition) {
        // Position 0 is ignored, and a city without a card entity is ignored too; otherwise the
        // ride page is opened again for the chosen city and card through YiSdkManager.
        if (cityPosition != 0) {
            CardEntity selectCard = cityEntity.getCardEntity();
            if (selectCard != null) {
                YiSdkManager.getInstance().openRideCodePageByCity(
                        getActivity(),
                        cityEntity.getCityId(),
                        cityEntity.getCityName(),
                        cityEntity.getCardId(),
                        cityEntity.getCardName(),
                        selectCard.getServiceScope(), "");
            }
        }
    }

    /**
     * 点击切换城市
     */
    private void showCityListDialog() {
        // The arrow turns to 90 degrees while the list is open, and the dismiss listener, attached
        // once when the dialog is first built, turns it back to 0.
        mIvMiddleArrow.setRotation(90);
        if (mCityListDialog == null) {
            mCityListDialog = new CityListDialog(getActivity(), this);
            mCityListDialog.setOnDismissListener(dialog -> {
                mIvMiddleArrow.setRotation(0);
            });
        }
        mCityListDialog.show();
    }

    @Override
    public void enableChangeCity(boolean enableChangeCity) {
        this.enableChangeCity = enableChangeCity;
        // The arrow is shown only when switching is on, so its visibility matches whether a title
        // tap does anything.
        mIvMiddleArrow.setVisibility(enableChangeCity ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGuideView(int layoutId) {
        // Skipped unless the fragment is resumed, because the overlay needs a live activity and a
        // laid-out code view to anchor to.
        if (!isResumed()) {
            return;
        }
        if (isGuideShow) {
            return;
        }
        isGuideShow = true;
        SimpleGuideView simpleGuideView = new SimpleGuideView(getActivity());
        // Highlights the code image with a rounded rectangle and places the long-press hint above
        // it; the hint bitmap is decoded from resources each time the guide is shown.
        SimpleGuideView.Target target = new SimpleGuideView.Target(mRideIvCode, BitmapFactory.decodeResource(getResources(), R.mipmap.ride_guide_long_click), SimpleGuideView.TargetGravity.TOP, SimpleGuideView.TargetShape.RECTANGLE_ROUND);
        target.setPadding(DensityUtil.dp2px(getContext(), 3));
        simpleGuideView.addTarget(target);
        // The dismiss button sits below the code image, 15 dp lower; tapping it hides the overlay,
        // stores the shown flag so loadQrCodeSuccess stops offering the guide, and clears
        // isGuideShow.
        SimpleGuideView.DismissTarget dismissTarget = new SimpleGuideView.DismissTarget(mRideIvCode, BitmapFactory.decodeResource(getResources(), R.mipmap.ride_guide_i_know), new SimpleGuideView.OnDismissClickListener() {
            @Override
            public void onDismiss() {
                simpleGuideView.hide();
                GuideHelper.setShowGuide(getActivity(), true);
                isGuideShow = false;
            }
        }, SimpleGuideView.TargetGravity.BOTTOM);
        dismissTarget.setOffsetY(DensityUtil.dp2px(getContext(), 15));
        simpleGuideView.setDismissTarget(dismissTarget);
        simpleGuideView.show();
    }

}
