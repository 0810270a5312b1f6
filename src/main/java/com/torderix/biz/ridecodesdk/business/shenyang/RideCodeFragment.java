/*
 * Fragment that shows a ride QR code, a banner and up to three dynamic menu entries, and acts as
 * the passive view for two presenters. onCreateView inflates and binds the layout once, creates
 * both presenters and attaches itself to them; after that the presenters call back into the show,
 * load and request methods here to swap between the code and error panels, update images, raise
 * dialogs and start the guide overlay. Hide/show changes, pager visibility hints and resume/pause
 * all go through onVisibleChange. That method toggles the secure window flag, forwards visibility
 * to the QR presenter, resumes or pauses the banner, and starts the first module and code-status
 * load once both presenters exist. Brightness is raised and later restored through two presenter
 * requests that share the remembered auto-brightness state in mAutoBrightnessStatus.
 */
package com.torderix.biz.ridecodesdk.business.shenyang;

import android.Manifest;
import android.app.Activity;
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
import com.torderix.biz.ridecodesdk.business.changzhou.GuideHelper;
import com.torderix.biz.ridecodesdk.business.changzhou.QrCodeFragmentPresenter;
import com.torderix.biz.ridecodesdk.business.changzhou.QrCodePopWindow;
import com.torderix.biz.ridecodesdk.business.changzhou.RideCodeFragmentContract;
import com.torderix.biz.ridecodesdk.business.changzhou.dialog.GuideDialog;
import com.torderix.biz.ridecodesdk.business.shijiazhuang.CityListDialog;
import com.torderix.biz.ridecodesdk.entity.CardEntity;
import com.torderix.biz.ridecodesdk.entity.CityEntity;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.base.mvp.BaseView;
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
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 二维码页界面
 */
public class RideCodeFragment extends BaseFragment implements RideCodeFragmentContract.View, CityListDialog.ICityListItemClickListener {

    public static final String EXTRA_KEY_SERVICE_ID = "serviceid";

    @BindView(R2.id.ride_iv_code)
    ImageView mRideIvCode;
    @BindView(R2.id.ride_iv_right)
    ImageView mRideIvRight;
    /**
     * Error panel shown in place of mClCodeLayout when showQrCodeLayout(false) runs;
     * setErrorLayout fills its image, text and button.
     */
    @BindView(R2.id.ll_code_error)
    LinearLayout mLlCodeError;
    @BindView(R2.id.ride_iv_code_error)
    ImageView mRideIvCodeError;
    /**
     * One button whose label and action both follow the login and real-name state; setErrorLayout
     * sets the label and onClick picks the action in the same order, so they match.
     */
    @BindView(R2.id.btn_login)
    Button mBtnLogin;
    @BindView(R2.id.ride_tv_refresh)
    TextView mRideTvRefresh;
    @BindView(R2.id.ride_tv_error)
    TextView mRideTvError;
    /**
     * Refresh icon that spins while a code is loading; loadingQrCode starts the spin and the
     * success and failure callbacks stop it.
     */
    @BindView(R2.id.iv_ride_refresh)
    ImageView mIvRefresh;
    @BindView(R2.id.cyc_bannerview)
    ImageCycleView mCycBannerView;
    /**
     * Container for the three dynamic menu entries; it is also the anchor for the first step of
     * the guide overlay.
     */
    @BindView(R2.id.cl_dynamic_menu)
    ConstraintLayout mClDynamicMenu;
    @BindView(R2.id.rl_parent)
    RelativeLayout mRlParent;
    @BindView(R2.id.cl_code_layout)
    ConstraintLayout mClCodeLayout;
    @BindView(R2.id.iv_logo)
    SimpleDraweeView mLogoView;
    @BindView(R2.id.ride_menu_left_layout)
    LinearLayout mLayoutMenuLeft;
    @BindView(R2.id.ride_menu_middle_layout)
    LinearLayout mLayoutMenuMiddle;
    @BindView(R2.id.ride_menu_right_layout)
    LinearLayout mLayoutMenuRight;
    @BindView(R2.id.ride_menu_left_line)
    View mMenuLineLeft;
    @BindView(R2.id.ride_menu_right_line)
    View mMenuLineRight;
    @BindView(R2.id.ride_iv_menu_left)
    ImageView mIvMenuLeft;
    @BindView(R2.id.ride_iv_menu_middle)
    ImageView mIvMenuMiddle;
    @BindView(R2.id.ride_iv_menu_right)
    ImageView mIvMenuRight;
    @BindView(R2.id.ride_tv_menu_left)
    TextView mTvMenuLeft;
    @BindView(R2.id.ride_tv_menu_middle)
    TextView mTvMenuMiddle;
    @BindView(R2.id.ride_tv_menu_right)
    TextView mTvMenuRight;
    @BindView(R2.id.root_layout)
    View mRootLayout;
    /**
     * Hint under the code; setErrorLayout hides it and loadQrCodeSuccess shows it again.
     */
    @BindView(R2.id.tv_used_hint_txt)
    TextView mTvUsedHintTxt;
    /**
     * Arrow beside the title; it is visible only when city switching is enabled and is rotated
     * while the city list is open.
     */
    @BindView(R2.id.iv_middle_arrow)
    ImageView mIvMiddleArrow;
    @BindView(R2.id.ll_middle_title)
    LinearLayout mMiddleTitleLayout;
    /**
     * Cached root view. Later onCreateView calls return it, so binding, presenter creation and
     * initViews run only once per fragment instance.
     */
    private View mContentView;
    private Context mContext;
    private Activity mActivity;
    private RideCodeFragmentContract.Presenter mPresenter;
    private RideCodeFragmentContract.QrCodeFragmentPresenter mQrCodePresenter;
    /**
     * Stays true until the first visible call that finds both presenters created; that call starts
     * the page-module and code-status requests.
     */
    private boolean mFirstLoad=true;
    /**
     * Service id sent to the QR presenter; initBanner also reads it to pick the banner defaults.
     */
    private String mServiceId;
    /**
     * Enlarged code popup, built on the first long press and reused after that.
     */
    private QrCodePopWindow mCodePopWindow;
    /**
     * Latest code bitmap from a successful load. loadQrCodeFail sets it back to null, and the
     * long-press popup opens only while it is non-null.
     */
    private Bitmap mCodeBitmap;

    /**
     * Holds the retry message while its alert is on screen, so repeated failures with the same
     * message do not stack more alerts; the alert's button clears it.
     */
    private String mDialogMsg;

    /** 标志二维码fragment是否对用户可见 */
    private boolean mUserVisible;
    // 当前是否自动亮度
    private boolean mAutoBrightnessStatus;
    /**
     * Modules last passed to the showDynamic*Menu methods; onClick hands the matching one to the
     * presenter when an entry is tapped.
     */
    private ModuleInfo mDynamicLeftModule;
    private ModuleInfo mDynamicMiddleModule;
    private ModuleInfo mDynamicRightModule;

    private boolean mLeftModuleShowing = false;
    private boolean mRightModuleShowing = false;

    /**
     * Logo URI from showLogo; it is applied to the popup only when the popup is first built.
     */
    private Uri mCodeLogo;

    // NFC设置提示Dialog
    private BwtAlertDialog mNFCDialog;

    /**
     * Prevents overlapping guide overlays. It is set when the guide starts and cleared only in the
     * last guide step.
     */
    private boolean isGuideShow = false;

    /**
     * Report dialog, created lazily by showReportDialog; loadQrCodeFail also checks whether it is
     * showing.
     */
    private BwtAlertDialog mReportDialog;
    /**
     * Login/real-name guide dialog, created lazily by showGuideDialog and closed by dismissDialog.
     */
    private GuideDialog mGuideDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context is used for the dp conversions in showGuideView.
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This activity hosts the guide overlay views created in showGuideView.
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records whether auto brightness is on and, if it is, turns it off so the later
        // maximum-brightness request takes effect. On API 23 and above this happens only when the
        // app may write system settings; otherwise auto mode stays on, although the flag is still
        // true.
        if(mAutoBrightnessStatus = BrightnessTools.isAutoBrightness(getActivity())){
            //当前是自动亮度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //是否具有修改屏幕亮度的权限,android6.0以下默认true
                boolean canWrite = Settings.System.canWrite(getActivity());
                if (canWrite) {
                    BrightnessTools.stopAutoBrightness(getActivity());
                }
            } else {
                BrightnessTools.stopAutoBrightness(getActivity());
            }
        }
        // This check comes after the brightness step, so that step runs on every view creation
        // while the setup below runs only the first time.
        if (mContentView != null){
            return mContentView;
        }
        mContentView = inflater.inflate(R.layout.ride_fragment_scan_code_ride_shenyang, container, false);
        ButterKnife.bind(this, mContentView);
        // Fixed id; because it is not "01", initBanner takes the second branch for both the
        // default image and the space id.
        mServiceId="02";
        // getActivity is non-null here because onCreateView runs while the fragment is attached;
        // both presenters keep this fragment as their view.
        mPresenter=new RideCodeFragmentPresenter(getActivity());
        mPresenter.attachView(this);
        mQrCodePresenter = new QrCodeFragmentPresenter(getActivity());
        mQrCodePresenter.attachView(this);
        // Must run after ButterKnife.bind and after mServiceId is set, because initViews touches
        // bound views and initBanner reads the id.
        initViews();
        return mContentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragment hide/show passes "hidden", so the value is inverted into a visibility flag.
        onVisibleChange(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager visibility hints can arrive before onCreateView, while the presenters and banner
        // are still null; onVisibleChange checks each of them for null.
        onVisibleChange(isVisibleToUser);
    }

    /**
     * 处理可见状态变化时的行为.
     * @param isVisibleToUser 是否对用户可见
     */
    private void onVisibleChange(boolean isVisibleToUser) {
        // FLAG_SECURE blocks screenshots and screen recording of the window while the code is
        // visible. It is cleared on hide, so other content in the same activity is not affected.
        if (getActivity() != null){
            if (isVisibleToUser) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        mUserVisible = isVisibleToUser;
        if (mQrCodePresenter != null){
            mQrCodePresenter.setUserVisibleHint(mUserVisible);
        }
        if (mUserVisible) {
            if(mCycBannerView!=null){
                mCycBannerView.onResume();
            }
            // If a visible call comes before the presenters exist, mFirstLoad stays true and the
            // initial load waits for the next visible call, for example from onResume.
            if(mFirstLoad && mPresenter != null && mQrCodePresenter != null){
                if (mPresenter != null) {
                    mPresenter.getPageModule();
                }

                if (mQrCodePresenter != null) {
                    mQrCodePresenter.initGetQrCodeStatus(mServiceId);
                }

                mFirstLoad = false;
            }
        }else{
           if(mCycBannerView!=null) {
               mCycBannerView.onPause();
           }
        }
    }

    /**
     * Picks one of three error states in priority order: not logged in, then not real-name
     * verified, then a plain failure. Only the failure state shows the description text and a
     * retry label.
     */
    private void setErrorLayout() {
        mTvUsedHintTxt.setVisibility(View.GONE);
        if (!UserManager.getInstance(getContext()).isLogin()) {
            mRideIvCodeError.setImageResource(R.mipmap.ride_code_unlogin);
            mRideTvError.setVisibility(View.GONE);
            mBtnLogin.setText(R.string.ride_dialog_login);
        } else if (!UserManager.getInstance(getContext()).getUserInfo().isRealNameAuth()) {
            mRideIvCodeError.setImageResource(R.mipmap.ride_code_unlogin);
            mRideTvError.setVisibility(View.GONE);
            mBtnLogin.setText(R.string.ride_dialog_realname);
        } else {
            mRideIvCodeError.setImageResource(R.mipmap.ride_code_fail);
            mRideTvError.setText(R.string.ride_code_error_desc);
            mRideTvError.setVisibility(View.VISIBLE);
            mBtnLogin.setText(R.string.ride_code_try_again);
        }
    }

    @Override
    public void showQrCodeLayout(boolean showCode) {
        // The code panel and the error panel are always shown in opposite states; the error panel
        // content is refreshed each time it appears.
        mClCodeLayout.setVisibility(showCode ? View.VISIBLE : View.GONE);
        mLlCodeError.setVisibility(showCode ? View.GONE : View.VISIBLE);
        if (!showCode){
            setErrorLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume counts as becoming visible even inside a pager, so the secure flag and the first
        // load can start from here as well as from the visibility hints.
        onVisibleChange(true);
        if (mQrCodePresenter != null) {
            mQrCodePresenter.onResume(mServiceId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause clears the secure flag and pauses the banner before the QR presenter pauses.
        onVisibleChange(false);
        if (mQrCodePresenter != null) {
            mQrCodePresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView calls in onCreateView. Because the root view is cached across
        // view recreation, detaching happens here and not in onDestroyView.
        if (mQrCodePresenter != null) {
            mQrCodePresenter.detachView();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    private void initViews() {
        // A long press opens the enlarged popup with the current code. The popup's logo is the one
        // known when it was first built; later presses only swap the bitmap.
        mRideIvCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCodeBitmap!=null){
                    if (mCodePopWindow==null){
                        mCodePopWindow = new QrCodePopWindow.Builder(getContext()).setLogo(mCodeLogo)
                                .setQrCode(mCodeBitmap)
                                .build();
                    }else{
                        mCodePopWindow.setCodeBitmap(mCodeBitmap);
                    }
                    mCodePopWindow.show(mRootLayout);
                }
                // Returning true consumes the long press, so the click handler on the same view,
                // which refreshes the code, does not also fire.
                return true;
            }
        });
        initBanner();
    }

    private void initBanner() {
        mCycBannerView.setRadius(10);
        mCycBannerView.setyuanJiao(true);
        // Both values depend on mServiceId, which is "02" when this runs, so the bus default image
        // and the second space id are used.
        mCycBannerView.setDefaultImage("01".equals(mServiceId) ?
                R.mipmap.ride_advert_default_meter : R.mipmap.ride_advert_default_bus);
        mCycBannerView.setSpaceId("01".equals(mServiceId)?"MSX_BN_00003":"MSX_BN_00004");
    }

    @OnClick({R2.id.btn_login, R2.id.iv_ride_refresh, R2.id.ride_iv_code, R2.id.ride_tv_refresh,
            R2.id.ride_menu_left_layout, R2.id.ride_menu_middle_layout, R2.id.ride_menu_right_layout, R2.id.ride_iv_right, R2.id.ll_middle_title})
    public void onClick(View view) {
        // The annotation lists R2 ids, as library modules require for ButterKnife, but the runtime
        // comparison uses R ids. Those are not compile-time constants in a library, which is why
        // this is an if/else chain instead of a switch.
        int id = view.getId();
        // The refresh icon, its text and the code image itself all request a new code.
        if (id == R.id.iv_ride_refresh || id == R.id.ride_tv_refresh || id == R.id.ride_iv_code){
            mQrCodePresenter.clickRefresh();
        } else if(id == R.id.btn_login){
            // 登录或实名
            if (!UserManager.getInstance(getActivity()).isLogin()) {
                // The checks below repeat setErrorLayout's order, so the action matches the label
                // that was shown.
                mPresenter.clickLogin();
            } else if (!UserManager.getInstance(getActivity()).getUserInfo().isRealNameAuth()) {
                mPresenter.clickRealName();
            } else {
                // 如果已登录情况,重新刷新二维码
                mQrCodePresenter.clickRefresh();
            }
        } else if(id == R.id.ride_menu_left_layout){
            // A tapped entry is visible only after its show method stored a non-null module, so
            // the module passed here is the one last displayed.
            mPresenter.clickModule(mDynamicLeftModule);
        } else if(id == R.id.ride_menu_middle_layout){
            mPresenter.clickModule(mDynamicMiddleModule);
        } else if(id == R.id.ride_menu_right_layout){
            mPresenter.clickModule(mDynamicRightModule);
        } else if (id == R.id.ride_iv_right){
                // Information-only alert for the warning icon; its single button's listener is
                // empty.
                new BwtAlertDialog.Builder(getContext()).setTitle(getString(R.string.ride_dialog_tips))
                        .setMessage(getString(R.string.ride_dialog_warning)).setButtons(new String[]{getString(R.string.ride_dialog_konw)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
        } else if(id == R.id.ll_middle_title) {
            // The title opens the city list only after the presenter has enabled switching through
            // enableChangeCity.
            if (enableChangeCity) {
                showCityListDialog();
            }
        }
    }

    @Override
    public void turnOnKeepScreenOn() {
        // Keeps the display awake while the presenter wants the code readable; turnOffKeepScreenOn
        // clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void turnOffKeepScreenOn() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 设置屏幕亮度为最亮
     */
    @Override
    public void requestSetScreenBrightnessToMax() {
        // Uses the same auto-brightness handling as onCreateView. The field is only ever set to
        // true here, so a true value recorded earlier survives.
        if(BrightnessTools.isAutoBrightness(getActivity())){
            mAutoBrightnessStatus = true;
            //当前是自动亮度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //是否具有修改屏幕亮度的权限,android6.0以下默认true
                boolean canWrite = Settings.System.canWrite(getActivity());
                if (canWrite) {
                    BrightnessTools.stopAutoBrightness(getActivity());
                }
            } else {
                BrightnessTools.stopAutoBrightness(getActivity());
            }
        }
        // 255 is the top of Android's 0–255 system brightness scale.
        BrightnessTools.adjustScreenBrightness(getActivity(),255);
    }

    /**
     * 恢复屏幕亮度
     */
    @Override
    public void requestRecoverScreenBrightness() {
        // Switches back to auto brightness only if it was on when this fragment took over, again
        // only with write-settings permission on API 23 and above. The flag is not reset here.
        if(mAutoBrightnessStatus){
            //切回自动亮度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //是否具有修改屏幕亮度的权限,android6.0以下默认true
                boolean canWrite = Settings.System.canWrite(getActivity());
                if (canWrite) {
                    BrightnessTools.startAutoBrightness(getActivity());
                }
            } else {
                BrightnessTools.startAutoBrightness(getActivity());
            }
        }
        // Reads the brightness through BrightnessTools and applies it back, replacing the 255 set
        // by requestSetScreenBrightnessToMax.
        int bright = BrightnessTools.getScreenBrightness(getActivity());
        BrightnessTools.adjustScreenBrightness(getActivity(),bright);
    }

    @Override
    public void dismissDialog() {
        // Only the guide dialog is closed here; the report, NFC and city dialogs are left as they
        // are.
        if (mGuideDialog != null && mGuideDialog.isShowing()) {
            mGuideDialog.dismiss();
        }
    }

    @Override
    public void loadingQrCode(boolean loadDefaultImg, int tipImageResId) {
        // The placeholder image is optional; the refresh spin starts in both cases.
        if (loadDefaultImg) {
            mRideIvCode.setImageResource(tipImageResId);
        }
        startRefreshRotateAnim();
    }

    @Override
    public void loadQrCodeSuccess(Bitmap codeBitmap) {
        mTvUsedHintTxt.setVisibility(View.VISIBLE);
        mCodeBitmap = codeBitmap;
        // An open popup gets the new bitmap, so the enlarged view never shows an older code than
        // the page.
        if (mCodePopWindow!=null&&mCodePopWindow.isShowing()){
            mCodePopWindow.setCodeBitmap(mCodeBitmap);
        }
        mRideIvCode.setImageBitmap(codeBitmap);
        stopRefreshRotateAnim();
        // 接下来判断是否引导过,如果未引导,展示引导动画.
        // 要先判断当前界面是否处于finishing状态,若是,就不需要展示引导动画
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        // Logs the bitmap size only; a null bitmap skips the log but still reaches the guide
        // check.
        if (codeBitmap != null) {
            Logger.i(
                    "i",
                    getActivity().getClass().getSimpleName(),
                    "displayQrCodeImage",
                    "二维码图片尺寸：w:" + codeBitmap.getWidth() + ";h:" + codeBitmap.getHeight());
        }
        // The guide runs until its last step stores the GuideHelper flag, so every successful load
        // before that can start it; isGuideShow blocks duplicates.
        if (!GuideHelper.hasGuideShow(getContext())) {
            showGuideView(0);
        }
    }

    @Override
    public void showReportDialog(final String errCode) {
        // The dialog and its listener are built on the first call only, so the errorCode written
        // to the log on report is the one passed on that first call.
        if (mReportDialog == null) {
            mReportDialog = new BwtAlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.ride_sorry))
                    .setMessage(getString(R.string.ride_request_fail_and_retryfail))
                    .setButtons(new CharSequence[]{getString(R.string.bwt_cancel), getString(R.string.ride_one_key_report)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 is the cancel button and index 1 is the report button.
                            if (which != 0) {
                                //一键上报错误
                                Logger.e("", String.format("请求脱机码失败[一键报错]：userId=%1$s,errorCode=%2$s",
                                        UserManager.getInstance(getContext()).getUserInfo().getUserId(), errCode));
                                CommBizManager.getInstance().uploadLogFiles(getContext());
                                showLoadingDialog("一键报错", "日志上传中。。。");
                                // The loading dialog closes and the success toast appears after a
                                // fixed 2000 ms delay on a Handler created on the calling thread;
                                // the delay does not depend on uploadLogFiles.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        ToastUtil.showToast(getContext(), "日志上传成功");
                                    }
                                }, 2000);
                            }
                        }
                    }).create();
        }
        if (!mReportDialog.isShowing()) {
            mReportDialog.show();
        }
    }

    @Override
    public void loadQrCodeFail(int errorTip, String errMsg) {
        // Returns early when the fragment is detached or its activity is finishing, because the
        // steps below use resources and views.
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        // Clearing the bitmap stops the long-press popup from showing a stale code after a
        // failure.
        mCodeBitmap = null;
        if (errorTip != 0) {
            mRideIvCode.setImageResource(errorTip);
        }
        showQrCodeLayout(false);
        if (!TextUtils.isEmpty(errMsg)) {
            // No message is shown while the report dialog is on screen, so the two do not overlap.
            if (mReportDialog == null || !mReportDialog.isShowing()) {
                // Only the exact retry string gets an alert; any other non-empty message becomes a
                // toast. For example, two failures in a row with the retry string show one alert,
                // because mDialogMsg is still set until its button is pressed.
                if (getResources().getString(R.string.ride_request_fail_and_retry).equals(errMsg)) {
                    if (TextUtils.isEmpty(mDialogMsg)) {
                        mDialogMsg = errMsg;
                        showAlertDialog(getResources().getString(R.string.ride_sorry), getResources().getString(R.string.ride_request_fail_and_retry)
                        , new CharSequence[]{getResources().getString(R.string.ride_dialog_konw)}
                        , new BaseView.OnAlertDialogCallback() {
                            @Override
                            public void onClick(Context context, int position) {
                                mDialogMsg = null;
                            }
                        });
                    }
                } else {
                    toastMessage(errMsg);
                }
            }
        }
        stopRefreshRotateAnim();
        stopRefreshRotateAnim();
    }


    @Override
    public void showPermissionAlert() {
        // Because the request goes through the activity, the result is delivered to the activity's
        // permission callback, not to this fragment's.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
    }

    @Override
    public void showDynamicLeftMenu(ModuleInfo module) {
        // A null module hides the entry but keeps the earlier module; that does not matter because
        // a hidden entry cannot be tapped.
        if (module == null){
            mLayoutMenuLeft.setVisibility(View.GONE);
            return;
        }
        mLayoutMenuLeft.setVisibility(View.VISIBLE);
        mDynamicLeftModule = module;
        mTvMenuLeft.setText(mDynamicLeftModule.getModule_name());
        Glide.with(this).load(mDynamicLeftModule.getModule_icon()).into(mIvMenuLeft);
    }

    @Override
    public void showDynamicMiddleMenu(ModuleInfo module) {
        // The left divider sits before the middle entry, so it is shown and hidden together with
        // that entry.
        if (module == null){
            mMenuLineLeft.setVisibility(View.GONE);
            mLayoutMenuMiddle.setVisibility(View.GONE);
            return;
        }
        mMenuLineLeft.setVisibility(View.VISIBLE);
        mLayoutMenuMiddle.setVisibility(View.VISIBLE);
        mDynamicMiddleModule = module;
        mTvMenuMiddle.setText(mDynamicMiddleModule.getModule_name());
        Glide.with(this).load(mDynamicMiddleModule.getModule_icon()).into(mIvMenuMiddle);
    }

    @Override
    public void showDynamicRightMenu(ModuleInfo module) {
        // The right divider belongs to the right entry and follows its visibility.
        if (module == null){
            mMenuLineRight.setVisibility(View.GONE);
            mLayoutMenuRight.setVisibility(View.GONE);
            return;
        }
        mMenuLineRight.setVisibility(View.VISIBLE);
        mLayoutMenuRight.setVisibility(View.VISIBLE);
        mDynamicRightModule = module;
        mTvMenuRight.setText(mDynamicRightModule.getModule_name());
        Glide.with(this).load(mDynamicRightModule.getModule_icon()).into(mIvMenuRight);
    }

    @Override
    public void showDynamicMenuLayout() {
        // Shows only the container; each entry still needs its own show call to appear.
        mClDynamicMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissDynamicMenuLayout() {
        // Hides the entries and dividers but leaves the container visible, so it stays in place as
        // the guide's first anchor.
        mMenuLineLeft.setVisibility(View.GONE);
        mMenuLineRight.setVisibility(View.GONE);
        mLayoutMenuLeft.setVisibility(View.GONE);
        mLayoutMenuMiddle.setVisibility(View.GONE);
        mLayoutMenuRight.setVisibility(View.GONE);
    }

    @Override
    public void setQrCodeDescText(String desc) {
        // Text under the code area, set by the presenter.
        mRideTvRefresh.setText(desc);
    }

    @Override
    public void showLogo(int visible, final Uri uri) {
        // Visibility is passed straight through as a View constant such as View.VISIBLE or
        // View.GONE.
        mLogoView.setVisibility(visible);
        // The URI is posted to the view's message queue, so it is applied after the visibility
        // change already queued for the view is processed.
        mLogoView.post(new Runnable() {
            @Override
            public void run() {
                mLogoView.setImageURI(uri);
            }
        });
        mCodeLogo = uri;
    }

    @Override
    public void displayQrCodeImage(int imageResId) {
        // Shows a drawable resource in place of a code bitmap; mCodeBitmap is left unchanged.
        mRideIvCode.setImageResource(imageResId);
    }

    @Override
    public void displayQrCodeImage(Bitmap bmp) {
        mRideIvCode.setImageBitmap(bmp);
    }

    @Override
    public void startRefreshRotateAnim() {
        // The animation resource is loaded on every call, and the spin is skipped when the
        // fragment has no activity.
        if (getActivity() != null && getActivity().getResources() != null) {
            Animation refresh_rotate_animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.ride_rotate);
            mIvRefresh.startAnimation(refresh_rotate_animation);
        }
    }

    @Override
    public void stopRefreshRotateAnim() {
        // Stopping an icon that is not animating has no effect, so this can be called on every
        // load outcome.
        mIvRefresh.clearAnimation();
    }

    /**
     * 将mm单位转换为px
     *
     * @param mm 数值
     * @return int px
     */
    private int convertMmToPx(Context context, int mm){
        // mm / 10 gives centimetres, multiplying by 0.3937008 gives inches, and multiplying by
        // horizontal dpi gives pixels; adding 0.5 before the floor rounds to the nearest pixel.
        // For example, 50 mm at 320 xdpi: 5 × 0.3937008 × 320 = 629.92, plus 0.5 is 630.42, which
        // floors to 630.
        double result = (mm / 10d) * 0.3937008 * context.getResources().getDisplayMetrics()
                .xdpi + 0.5;
        return (int) Math.floor(result);
    }

    // 控制右上角感叹号的显示与隐藏
    @Override
    public void showNetWarning(boolean haveDevice) {
        // Tapping this icon opens the information alert from onClick.
        mRideIvRight.setVisibility(haveDevice ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGuideDialog() {
        // Skipped while the fragment is not visible, so a background presenter cannot pop the
        // dialog over another page.
        if (!mUserVisible) {
            return;
        }
        if (mGuideDialog == null) {
            mGuideDialog = new GuideDialog(getContext(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button leads to login when logged out and to real-name
                    // verification otherwise.
                    if (DialogInterface.BUTTON_POSITIVE == which){
                        // 登录或实名
                        if (!UserManager.getInstance(getContext()).isLogin()) {
                            mPresenter.clickLogin();
                        } else {
                            mPresenter.clickRealName();
                        }
                    }
                }
            });
        }
        if (!mGuideDialog.isShowing()) {
            // setStatus is called before every show, so a reused dialog reflects the current
            // state.
            mGuideDialog.setStatus();
            mGuideDialog.show();
        }
    }

    @Override
    public void showNFCWarningDialog() {
        // Like the guide dialog, this one is raised only while the code page is visible.
        if (!mUserVisible) {
            return;
        }
        if (mNFCDialog == null) {
            mNFCDialog = new BwtAlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(getString(R.string.ride_code_nfc_warning))
                    .setButtons(new String[]{getString(R.string.ride_dialog_not_yet), getString(R.string.ride_code_goto_settings)},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Index 1 is the second button, which opens the general system
                                    // settings screen.
                                    if (1 == which){
                                        // 跳转系统设置
                                        Intent intent = new Intent(
                                                Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                    }
                                }
                            }).create();
        }
        if (!mNFCDialog.isShowing()) {
            mNFCDialog.show();
        }
    }

    @Override
    public void onClick(CityEntity data, int index) {
        // Index 0 is ignored; other rows open that city's ride code page only when the row has a
        // card attached.
        if (index != 0){
            CardEntity card = data.getCardEntity();
            if (card != null){
                YiSdkManager.getInstance().openRideCodePageByCity(getActivity(), data.getCityId(),
                        data.getCityName(), data.getCardId(),data.getCardName() ,
                        card.getServiceScope(), "");
            }
        }
    }

    private CityListDialog mCityListDialog;

    private void showCityListDialog() {
        // The arrow turns 90 degrees while the list is open, and the dismiss listener turns it
        // back.
        mIvMiddleArrow.setRotation(90.0f);
        if (mCityListDialog == null) {
            mCityListDialog = new CityListDialog(getActivity(), this);
            mCityListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mIvMiddleArrow.setRotation(0.0f);
                }
            });
        }
        mCityListDialog.show();
    }

    /**
     * City switching starts disabled until the presenter calls enableChangeCity(true).
     */
    private boolean enableChangeCity = false;

    @Override
    public void enableChangeCity(boolean isEnable) {
        // Stores the flag read by onClick and shows the arrow only when switching is enabled.
        enableChangeCity = isEnable;
        mIvMiddleArrow.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGuideView(int delay) {
        // The delay argument is not used; the guard returns early while an earlier overlay is
        // still open.
        if (isGuideShow){
            return;
        }
        isGuideShow = true;
        // Step one highlights the menu container with an explanation above it and a "next" image
        // below it. Dismissing it builds and shows step two on the code image.
        final SimpleGuideView guideFunctions = new SimpleGuideView(mActivity);
        SimpleGuideView.Target functionsTarget = new SimpleGuideView.Target(mClDynamicMenu,
                BitmapFactory.decodeResource(getResources(), R.mipmap.ride_code_read_functions_shenyang), SimpleGuideView.TargetGravity.TOP,
                SimpleGuideView.TargetShape.RECTANGLE_ROUND);
        functionsTarget.setPadding(DensityUtil.dp2px(mContext,3f));
        guideFunctions.addTarget(functionsTarget);
        SimpleGuideView.DismissTarget nextTarget = new SimpleGuideView.DismissTarget(mClDynamicMenu,
                BitmapFactory.decodeResource(getResources(), R.mipmap.ride_code_guide_next_shenyang), new SimpleGuideView.OnDismissClickListener() {
            @Override
            public void onDismiss() {
                guideFunctions.hide();
                final SimpleGuideView rideCodeGuide = new SimpleGuideView(mActivity);
                SimpleGuideView.Target codeTarget = new SimpleGuideView.Target(mRideIvCode,
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ride_code_guide_login_click), SimpleGuideView.TargetGravity.BOTTOM,
                        SimpleGuideView.TargetShape.RECTANGLE_ROUND);
                codeTarget.setPadding(DensityUtil.dp2px(mContext,3f));

                SimpleGuideView.DismissTarget dismissTarget = new SimpleGuideView.DismissTarget(mRideIvCode,
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ride_code_guide_confirm_shenyang), new SimpleGuideView.OnDismissClickListener() {
                    @Override
                    public void onDismiss() {
                        rideCodeGuide.hide();
                        // Persisting the flag stops later loadQrCodeSuccess calls from starting
                        // the guide. If step two is never dismissed, isGuideShow stays true and
                        // this instance shows no further guide.
                        GuideHelper.setShowGuide(getActivity(), true);
                        isGuideShow = false;
                    }
                }, SimpleGuideView.TargetGravity.BOTTOM);
                // The 165 dp offset places the confirm image further below the code image than
                // step one's 15 dp "next" offset.
                dismissTarget.setOffsetY(DensityUtil.dp2px(mContext, 165f));
                rideCodeGuide.setDismissTarget(dismissTarget);
                rideCodeGuide.addTarget(codeTarget);
                rideCodeGuide.show();
            }
        }, SimpleGuideView.TargetGravity.BOTTOM);
        nextTarget.setOffsetY(DensityUtil.dp2px(mContext, 15f));
        guideFunctions.setDismissTarget(nextTarget);
        guideFunctions.show();
    }

    /**
     * This screen does not change the status bar colour, so the method is empty.
     */
    @Override
    public void setStatusBarColor(int color) {
    }

    /**
     * Empty; this screen has no back control to show or hide.
     */
    public void setBackShow(boolean isShow){
    }
}
