/*
 * Shows a payment QR code and a one-dimensional code for the user's chosen card, then waits for
 * the payment result; it is the view side of PassivityScanContract, with PassivityScanPresenter
 * doing the requests. On first resume the card list is loaded, the default card is picked, and a
 * code is requested. showQRCode draws the code and starts status polling once an order batch is
 * known. getPayResult opens the result page and closes this one. Extra verification runs through
 * the password board and SMS code dialogs, and EventBus push events are handed to the presenter.
 * mPayStyle, mOrderBatch and mQrCodeStr hold the current card, batch and code, and the screen is
 * kept bright only while the page is visible.
 */
package com.torderix.qrcodepay.business.migrate.passivityscan.views;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.dialog.AuthCodeDialog;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.cycleview.ImageCycleView;
import com.torderix.metro.qrcode.utils.QRCodeUtil;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.BrightnessTools;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.tools.ScreenUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.qrcodepay.R;
import com.torderix.qrcodepay.R2;
import com.torderix.qrcodepay.business.migrate.passivityscan.PassivityScanContract;
import com.torderix.qrcodepay.business.migrate.passivityscan.presenter.PassivityScanPresenter;
import com.torderix.qrcodepay.entity.ConsumptionQrCodeResponse;
import com.torderix.qrcodepay.entity.ConsumptionResultResponse;
import com.torderix.qrcodepay.entity.QueryPayStyleResponse;
import com.torderix.qrcodepay.event.FinishEvent;
import com.torderix.qrcodepay.utils.MPermission;
import com.torderix.qrcodepay.utils.PermissionFail;
import com.torderix.qrcodepay.utils.PermissionOK;
import com.torderix.qrcodepay.utils.WtPayPasswordBoardDialog;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.google.zxing.WriterException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 银行卡被扫码页面
 */
public class PassivityScanActivity extends BaseActivity implements PassivityScanContract.View {

    /**
     * mTvPay and mTvScan act as two tabs: this page is the pay tab, so initUI selects mTvPay, and
     * tapping mTvScan leaves for the scan page.
     */
    @BindView(R2.id.tv_pay)
    TextView mTvPay;
    @BindView(R2.id.tv_scan)
    TextView mTvScan;
    @BindView(R2.id.iv_QRcode)
    ImageView mIvQRCode;
    @BindView(R2.id.topbar_View)
    BwtTopBarView mTopBar;
    @BindView(R2.id.iv_shape_code)
    ImageView mIvShapeCode;
    @BindView(R2.id.tv_shape_code_num)
    TextView mTvShapeCodeNum;
    @BindView(R2.id.tv_paystyle)
    TextView mTvPayStyle;
    @BindView(R2.id.tv_paystyle_change)
    TextView mTvPayStyleChange;
    @BindView(R2.id.icv_adbanner)
    ImageCycleView mIcvBanner;

    /**
     * Created in onCreate; the lifecycle methods check it for null before calling it.
     */
    private PassivityScanContract.Presenter mPresenter;

    /**
     * Passed as the last argument of every getQRCodePayStatus call in this class, right after the
     * literal 3.
     */
    private int UPLOAD_PAY_RESULT_SECOND = 3;

    /**
     * Extra key under which getPayResult hands the payment result to the result route.
     */
    public static String TYPE_KEY = "passivity_scan_key";

    //屏幕调亮之前的状态
    private boolean mBrightnessStatus;
    /**
     * Built lazily by showPasswordBoardDialog and set to null by its own dismiss listener, so a
     * dismissed board is rebuilt next time.
     */
    private WtPayPasswordBoardDialog mBoardDialog;

    /**
     * Built once in showMsgVerifyCodeDialog and reused after that; dropped in onDestroy after
     * dismissDialog has closed it.
     */
    private AuthCodeDialog mBindCardDialog;
    /**
     * The reused SMS dialog's listener reads this field, not the builder argument, so each
     * showMsgVerifyCodeDialog call updates it. True sends the code to verifyMsgPass and false
     * sends it to verifyMsgPassByBas.
     */
    private boolean mVerifyType;
    /**
     * A new dialog is built on every showChannelListDialog call, from the latest mPayListResult.
     */
    private Dialog mChannelListDialog;
    /**
     * Set from the QR response in showQRCode and overwritten by setParamDatas; verifyAddition
     * sends it back. It starts empty, so length checks never see null.
     */
    private String  mQrCodeStr = "";
    /**
     * Logo drawn into the QR image. onPause recycles it, so showQRCode decodes it again when it is
     * null or recycled.
     */
    private Bitmap mLogoBitmap;
    /**
     * An empty value means there is no current batch. getQRCodeInfo then receives an empty string,
     * and status polling only starts once showQRCode stores a non-empty batch.
     */
    private String mOrderBatch = "";

    /**
     * Set together with mUpReserved by setParamDatas; both are read only by verifyAddition.
     */
    private String mVoucherNum = "";
    private String mUpReserved = "";

    //支付方式
    private QueryPayStyleResponse mPayStyle;
    /**
     * Starts empty, so before the first list result the channel dialog shows only the add-card
     * row.
     */
    private List<QueryPayStyleResponse> mPayListResult = new ArrayList<>();

    /**
     * Becomes true in doCusumeReadySuccess. onResume reads it to choose between refreshing the
     * code directly and running the readiness check first.
     */
    private boolean mPwdReady;

    static {
        // Loads the native library when the class is first initialized. If loading fails, an
        // UnsatisfiedLinkError is thrown and the activity class cannot be used.
        System.loadLibrary("PassGuard");
    }

    /**
     * Kept so the enlarged view can show the same one-dimensional code; it is replaced only when a
     * new code is generated successfully.
     */
    private Bitmap mShapeBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.qrpay_activity_passivity_scan_wt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // FLAG_SECURE keeps the payment codes on this window out of screenshots and the recents
        // thumbnail.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Needed for the two @Subscribe methods below; onDestroy balances it with unregister.
        EventBus.getDefault().register(this);
        mPresenter = new PassivityScanPresenter(this);
        mPresenter.attachView(this);
        // The result comes back through onRequestPermissionsResult to the @PermissionOK or
        // @PermissionFail method, which tells the presenter.
        requestPhoneStatePermission();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mPresenter) {
            // Three cases. With no card yet, the card list is loaded, which then requests a code.
            // With a card but readiness not confirmed, the scan tab is disabled until
            // doCusumeReadySuccess. Once ready, a code is requested again with the kept batch and
            // refresh flag 0.
            if (null == mPayStyle) {
                mPresenter.queryAccountExternalList(false);
            } else {
                if (!mPwdReady){
                    mTvScan.setClickable(false);
                    mPresenter.queryConsumeReady(UserManager.getInstance(this).getUserInfo().getUserId());
                }else {
                    mPresenter.getQRCodeInfo(mOrderBatch, mPayStyle.getCard_id(), mPayStyle.getCard_type(), mPayStyle.getCard_name(), 0);
                }
            }
        }
        // Called on every resume and undone by recoverScreenLight in onPause.
        setScreenLight();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mPresenter) {
            // Cancels the presenter's outstanding requests while the page is hidden; onResume
            // issues new ones.
            mPresenter.removeAllRequest();
        }
        if ((null != mLogoBitmap ) ) {
            // Frees the logo pixels. showQRCode checks isRecycled and decodes the logo again.
            mLogoBitmap.recycle();
        }
        dismissLoadingDialog();
        recoverScreenLight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes both verification dialogs before their references are dropped below.
        dismissDialog();
        mBindCardDialog = null;
        mBoardDialog = null;
        EventBus.getDefault().unregister(this);
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        // Dismissed only while showing; a hidden dialog keeps its reference.
        if (null != mChannelListDialog && mChannelListDialog.isShowing()) {
            mChannelListDialog.dismiss();
            mChannelListDialog = null;
        }
        // Clears the keep-on flag again in case it is still set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.qrpay_passivity_scan_title);
    }

    private void initUI() {
        // Back closes the page; the right button does nothing.
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickRight() {
            }
        });

        mTvPayStyleChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChannelListDialog(PassivityScanActivity.this);
            }
        });


        mTvPay.setSelected(true);
        mTvScan.setSelected(false);

        mTvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The real-name check applies only once a card is loaded; without one, toScan runs
                // directly. In the dialog, index 1 opens real-name verification, and any other
                // index stays on this page without scanning.
                if (null != mPayStyle) {
                    if (!UserManager.getInstance(PassivityScanActivity.this).getUserInfo().isRealNameAuth()) {
                        showAlertDialog(getResources().getString(R.string.router_realname_verify_dialog_title),
                                getResources().getString(R.string.router_realname_verify_dialog_content),
                                getResources().getStringArray(R.array.router_dialog_realname),
                                new BaseView.OnAlertDialogCallback() {
                                    @Override
                                    public void onClick(Context context, int index) {
                                        if (1 == index) {
                                            Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(PassivityScanActivity.this);
                                        }
                                    }
                                });
                        return;
                    }else {
                        toScan();
                    }
                }else {
                    toScan();
                }
            }
        });

        // The ad manager derives the banner height from the pair 375 and 75, and the banner fills
        // the width. The LinearLayout params assume the banner's parent is a LinearLayout.
        int actualHeight = TorderixAdManager.getInstance().getActualHeight(this, 375, 75);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actualHeight);
        mIcvBanner.setLayoutParams(params);
        mIcvBanner.setDefaultImage(R.mipmap.qrpay_ic_ad_default);
        mIcvBanner.setyuanJiao(true);
        mIcvBanner.setSpaceId("MSX_BN_00011");

        mIvQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enlarging is left to the presenter, which gets the current QR image view.
                mPresenter.showBigQrCode(PassivityScanActivity.this, mIvQRCode);
            }
        });
    }

    /**
     * 带权扫码
     */
    private void toScan() {
        // Asks for camera and storage read permission. On grant it opens the initiative-scan
        // route, passing the current card when there is one, and finishes this page. On denial it
        // shows a toast and stays.
        BwtPermissionUtil.requestPermission(PassivityScanActivity.this, new BwtPermissionUtil.IPermissionCallback() {
            @Override
            public void onGranted(List<String> list) {
                if (null != mPayStyle) {
                    Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/initiative")
                            .withParcelable("key_pay_style", mPayStyle)
                            .navigation(PassivityScanActivity.this);
                } else {
                    Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/initiative")
                            .navigation(PassivityScanActivity.this);
                }
                finish();
            }

            @Override
            public void onDenied(List<String> list) {
                ToastUtil.showToast(PassivityScanActivity.this, "请先允许权限");
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void showQRCode(ConsumptionQrCodeResponse qrRsp) {
        mQrCodeStr = qrRsp.getQr_no();
        //生成二维码
        if ((null == mLogoBitmap ) || (mLogoBitmap.isRecycled())) {
            mLogoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.qrpay_ic_qrcode_unionpay);
        }
        // Each code is written to the same file under the app's file root and decoded back, so a
        // new code overwrites the last one. If createQRImage returns false, the image view keeps
        // its previous image.
        String qrImagePath = CommonUtil.getFileRoot(this) + File.separator + "passivity_qr_code.jpg";
        if (QRCodeUtil.createQRImage(mQrCodeStr, DensityUtil.dp2px(PassivityScanActivity.this, 300), DensityUtil.dp2px(PassivityScanActivity.this, 300), mLogoBitmap, qrImagePath)) {
            Bitmap qRCodeBitmap = BitmapFactory.decodeFile(qrImagePath);
            mIvQRCode.setImageBitmap(qRCodeBitmap);
        }

        //开始获取支付结果
        mOrderBatch = qrRsp.getOrder_batch();
        if (!TextUtils.isEmpty(mOrderBatch)) {
            // Polling starts only when the response carries a batch.
            mPresenter.getQRCodePayStatus(mOrderBatch, 3, UPLOAD_PAY_RESULT_SECOND);
        }
        // Shows only the first four characters; for example "ABCD1234" becomes "ABCD****** 查看".
        // Codes of four characters or fewer leave the text and listener as they were.
        if (mQrCodeStr.length() > 4) {
            mTvShapeCodeNum.setText(mQrCodeStr.substring(0, 4) + "****** 查看");
            mTvShapeCodeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.showBigShapeCode(PassivityScanActivity.this, mIvShapeCode, mShapeBitmap);
                }
            });
        }
        try {
            // Full screen width by 82dp. On WriterException the trace is printed, and both
            // mShapeBitmap and the view keep their previous code.
            mShapeBitmap = QRCodeUtil.CreateOneDCode(this, mQrCodeStr, ScreenUtil.getWidth(this), DensityUtil.dp2px(this, 82));
            mIvShapeCode.setImageBitmap(mShapeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Set on every call, replacing the previous listener with one that shows the enlarged
        // one-dimensional code.
        mIvShapeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showBigShapeCode(PassivityScanActivity.this, mIvShapeCode, mShapeBitmap);
            }
        });
    }

    @Override
    public void getPayResult(ConsumptionResultResponse payRsp) {
        // Passes the presenter's result on as a parcelable under TYPE_KEY, then closes this page.
        Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/passive_result")
                .withParcelable(TYPE_KEY, payRsp)
                .navigation(this);
        finish();
    }

    @Override
    public void verifyAdditionResult(boolean status, String msg) {
        // On failure the message is shown and the password board reopens with its input cleared.
        // On success, polling resumes for the current batch if there is one.
        if (!status) {
            this.toastMessage(msg);
            showPasswordBoardDialog();
        } else {
            if (!TextUtils.isEmpty(mOrderBatch)) {
                mPresenter.getQRCodePayStatus(mOrderBatch, 3, UPLOAD_PAY_RESULT_SECOND);
            }
        }
    }


    //==================验证码===========================
    @Override
    public void enableSendCodeBtn() {
        // Clears the typed code as well as enabling the resend button.
        if (null != mBindCardDialog) {
            mBindCardDialog.clearInputContent();
            mBindCardDialog.setResetBtnClickable(true);
        }
    }

    @Override
    public void disableSendCodeBtn() {
        if (null != mBindCardDialog) {
            mBindCardDialog.setResetBtnClickable(false);
        }

    }

    @Override
    public void showSendCodeBtnTickText(String text) {
        if (null != mBindCardDialog) {
            mBindCardDialog.setResetStr(text);
        }
    }

    @Override
    public void onSendVerifyCodeSucc(boolean type) {
        // After the dialog opens, the presenter's countdown drives the tick text and the enable
        // and disable callbacks above.
        showMsgVerifyCodeDialog(type);
        mPresenter.startCountDown();
    }


    //==================支付方式===========================
    @Override
    public void queryAccountExternalListResult(List<QueryPayStyleResponse> accountList) {
        // A null list is ignored, keeping the previous card and list.
        if (null == accountList) return;
        this.mPayListResult = accountList;
        // The last card flagged default wins. For flags [false, true, true] the index is 2; with
        // no flag set it stays 0.
        int defaultIndex = 0;
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).isCard_default()) {
                defaultIndex = i;
            }
        }
        mPayStyle = accountList.get(defaultIndex);
        mTvPayStyle.setText(mPayStyle.getCard_name());
        // Requests a code for the chosen card with the current batch and refresh flag 0.
        mPresenter.getQRCodeInfo(mOrderBatch, mPayStyle.getCard_id(), mPayStyle.getCard_type(), mPayStyle.getCard_name(), 0);
        if (accountList.size() > 0) {
            mTvPayStyleChange.setVisibility(View.VISIBLE);
        } else {
            mTvPayStyleChange.setVisibility(View.GONE);
        }
    }

    @Override
    public void queryPayStyleEmpty() {
        // Index 0 closes the page and index 1 opens the add-bank-card route.
        showAlertDialog(getString(R.string.qrpay_hint), getString(R.string.qrpay_nocard),
                getResources().getStringArray(R.array.qrpay_bind_card_dialog_button),
                new BaseView.OnAlertDialogCallback() {
                    @Override
                    public void onClick(Context context, int index) {
                        if (0 == index) {
                            closeCurrPage();
                        } else if (1 == index) {
                            Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation(PassivityScanActivity.this);
                        }
                    }
                });
    }

    @Override
    public void doCusumeReadySuccess() {
        // Marks readiness, re-enables the scan tab and reloads the card list, which in turn
        // requests a code.
        mPwdReady = true;
        mTvScan.setClickable(true);
        mPresenter.queryAccountExternalList(false);
    }

    @Override
    public void doCusumeReadyNoVerify(String data) {
        // Index 0 finishes the page and index 1 opens real-name verification.
        showAlertDialog(getResources().getString(R.string.router_realname_verify_dialog_title),
                getResources().getString(R.string.router_realname_verify_dialog_content),
                getResources().getStringArray(R.array.router_dialog_realname),
                new BaseView.OnAlertDialogCallback() {
                    @Override
                    public void onClick(Context context, int index) {
                        if (0 == index) {
                            finish();
                        } else if (1 == index) {
                            Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(PassivityScanActivity.this);
                        }
                    }
                });
    }

    @Override
    public void doCusumeReadyNoBindBankcard(String data) {
        // The server text in data is shown as the message; index 0 finishes and index 1 opens add
        // bank card.
        showAlertDialog(getString(R.string.qrpay_hint),
                data,
                getResources().getStringArray(R.array.qrpay_bind_card_dialog_button),
                new BaseView.OnAlertDialogCallback() {
                    @Override
                    public void onClick(Context context, int index) {
                        if (0 == index) {
                            finish();
                        } else if (1 == index) {
                            Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation(PassivityScanActivity.this);
                        }
                    }
                });
    }

    @Override
    public void doCusumeReadyNoService(String data) {
        // Index 0 finishes the page and index 1 opens the open-service route.
        showAlertDialog(getString(R.string.qrpay_hint),
                getString(R.string.qrpay_open_service),
                getResources().getStringArray(R.array.qrpay_open_credit_dialog_button),
                new BaseView.OnAlertDialogCallback() {
                    @Override
                    public void onClick(Context context, int index) {
                        if (0 == index) {
                            finish();
                        } else if (1 == index) {
                            Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/open").navigation(PassivityScanActivity.this);
                        }
                    }
                });
    }


    @Override
    public void refreshQrCodeInfo(int refreshQr) {
        // Ignored until a card is chosen. Clearing the batch makes the request ask for a new code,
        // and refreshQr is passed through unchanged.
        if ((null != mPresenter) && (null != mPayStyle)) {
            mOrderBatch = "";
            mPresenter.getQRCodeInfo(mOrderBatch, mPayStyle.getCard_id(), mPayStyle.getCard_type(), mPayStyle.getCard_name(), refreshQr);
        }
    }

    @Override
    public void setParamDatas( String voucherNum, String upReserved, String qr) {
        // Stored for the next verifyAddition call; the code text also replaces the one from
        // showQRCode.
        mVoucherNum = voucherNum;
        mUpReserved = upReserved;
        mQrCodeStr = qr;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddition(PushEvent event) {
        // Each push event goes to the presenter with the current batch; the presenter decides what
        // it means.
        mPresenter.analysisEvent(mOrderBatch,event);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinish(FinishEvent event) {
        // Any FinishEvent closes this page.
        finish();
    }

    private void verifyAddition(String data, String mobile) {
        // Without a card there is no card id or type to send, so an error toast is shown instead.
        if (null == mPayStyle) {
            this.toastMessage(getString(R.string.qrpay_app_error));
            return;
        }
        // data is the entered password and mobile is the board's second value. Both are sent with
        // the stored code, voucher number, reserved value, card and batch; the literal "2" is
        // passed as is.
        mPresenter.verifyPassivityAddition( mQrCodeStr, data, "2", mVoucherNum, mUpReserved, mPayStyle.getCard_id(), mPayStyle.getCard_type(), mOrderBatch, mobile);
    }

    //支付方式切换
    private void showChannelListDialog(Context context) {
        // The window content is set after show(), once the AlertDialog has built its own layout,
        // so the custom layout replaces it.
        mChannelListDialog = new AlertDialog.Builder(context).create();
        mChannelListDialog.setCanceledOnTouchOutside(true);
        mChannelListDialog.show();
        final Window window = mChannelListDialog.getWindow();
        window.setContentView(R.layout.qrpay_dialog_modify_pay_setting);
        window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.qrpay_yuan_jiao_white));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The dialog is the screen width minus 50dp; for example, 1080px at density 3 gives 1080 -
        // 150 = 930px.
        lp.width = dm.widthPixels - DensityUtil.dp2px(this, 50); // 设置宽度
        window.setAttributes(lp);
        // With five cards or fewer the ScrollView wraps its content; with more it keeps its layout
        // size, so the list scrolls.
        if (mPayListResult.size() <= 5) {
            ScrollView scrollView = window.findViewById(R.id.sc_parent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(params);
        }
        LinearLayout llPaychannel = window.findViewById(R.id.ll_paychannel);
        for (final QueryPayStyleResponse listBean : mPayListResult) {
            View item = LayoutInflater.from(this).inflate(R.layout.qrpay_item_dialog_paychannel, null);
            TextView tvTitle = item.findViewById(R.id.tv_paychannel_title);
            ImageView ivChoose = item.findViewById(R.id.iv_paychannel_choose);
            ImageView ivLogo = item.findViewById(R.id.iv_paychannel_logo);
            TextView tvToOpen = item.findViewById(R.id.tv_paychannel_toopen);
            TextView tvDesc = item.findViewById(R.id.tv_paychannel_desc);
            // The tick is matched by displayed card name, so cards sharing a name are all ticked.
            if (mTvPayStyle.getText().toString().equals(listBean.getCard_name())) {
                ivChoose.setVisibility(View.VISIBLE);
            }

            tvTitle.setText(listBean.getCard_name());
            Glide.with(this).load(listBean.getLogo()).into(ivLogo);
            // The description shows only for channels that are not enabled.
            tvDesc.setVisibility(listBean.getEnable() ? View.INVISIBLE : View.VISIBLE);

            //老版本第三方支付
            if (listBean.getThird_account() && !listBean.getNew_version_opened()) {
                // Unopened third-party accounts show an open or bind prompt and a right arrow in
                // place of the tick.
                tvToOpen.setText(getString(R.string.qrpay_third_gotoopen));
                ivChoose.setImageResource(R.mipmap.qrpay_dropmenu_arrow_right);
                ivChoose.setVisibility(View.VISIBLE);
            } else if (listBean.getThird_account() && !listBean.getIs_opened()) { //新版本第三方支付
                tvToOpen.setText(getString(R.string.qrpay_third_gotobind));
                ivChoose.setImageResource(R.mipmap.qrpay_dropmenu_arrow_right);
                ivChoose.setVisibility(View.VISIBLE);
            }
            item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Compared by reference. Tapping the current card only closes the dialog.
                    if (mPayStyle == listBean) {
                        mChannelListDialog.dismiss();
                    } else {
                        // An unopened third-party account opens its own page and returns, leaving
                        // the dialog open and the card unchanged.
                        if ((listBean.getThird_account() && !listBean.getNew_version_opened()) //老版本第三方支付
                                || listBean.getThird_account() && !listBean.getIs_opened() //新版本第三方支付
                                ) {
                            Router.getInstance().buildWithName("BWTMoneyMainFromPayPage").navigation();
                            return;
                        }
                        // The new card is saved as the default card id, the label is updated, and
                        // the QR is reset to a placeholder until a new code arrives.
                        mPayStyle = listBean;
                        SharePreference.getInstance().setDefaultPayStyleCardId(mPayStyle.getCard_id());
                        mTvPayStyle.setText(mPayStyle.getCard_name());
                        mIvQRCode.setImageDrawable(ContextCompat.getDrawable(PassivityScanActivity.this, R.mipmap.qrpay_scancode_default_fz));
                        mPresenter.getQRCodeInfo(mOrderBatch, mPayStyle.getCard_id(), mPayStyle.getCard_type(), mPayStyle.getCard_name(), 0);
                        mChannelListDialog.dismiss();
                    }
                }
            });
            llPaychannel.addView(item);
            // A 2px divider follows every card row; none follows the add-card row.
            View splitLine = new View(context);
            splitLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            splitLine.setBackgroundColor(getResources().getColor(R.color.bwt_background_color));
            llPaychannel.addView(splitLine);
        }
        // The add-card row is always last and navigates without passing this activity as context.
        View addBankItem = LayoutInflater.from(this).inflate(R.layout.qrpay_item_dialog_paychannel, null);
        TextView addTitle = addBankItem.findViewById(R.id.tv_paychannel_title);
        ImageView addChoose = addBankItem.findViewById(R.id.iv_paychannel_choose);
        addTitle.setText(getString(R.string.qrpay_use_new_bankcark));
        addChoose.setImageResource(R.mipmap.qrpay_ic_add_bank);
        addChoose.setVisibility(View.VISIBLE);
        addBankItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation();
            }
        });
        llPaychannel.addView(addBankItem);
        View llclose = window.findViewById(R.id.ll_cancel);
        llclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChannelListDialog.dismiss();
            }
        });
    }

    // 调亮屏幕
    private void setScreenLight() {
        // 持续照亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 先判断当前是否自动调节屏幕亮度，如果是则先停止自动调节屏幕亮度
        mBrightnessStatus = BrightnessTools.isAutoBrightness(this);
        // Auto-brightness is stopped first so the manual 255 sticks. From Android M on this needs
        // the write-settings grant checked by canWrite; without it the step is skipped.
        // mBrightnessStatus records the earlier mode for recoverScreenLight.
        if (mBrightnessStatus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    BrightnessTools.stopAutoBrightness(this);
                }
            } else {
                BrightnessTools.stopAutoBrightness(this);
            }
        }
        // 调亮屏幕
        BrightnessTools.adjustScreenBrightness(this, 255);
    }

    // 复原屏幕
    private void recoverScreenLight() {
        // 恢复屏幕可锁屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 恢复自动调节屏幕亮度
        if (mBrightnessStatus) {
            // Same write-settings gate as setScreenLight; auto mode is restored only if it was on
            // before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    BrightnessTools.startAutoBrightness(this);
                }
            } else {
                BrightnessTools.startAutoBrightness(this);
            }
        }
        // 恢复最后一次设置的屏幕亮度
        BrightnessTools.adjustScreenBrightness(this, BrightnessTools.getScreenBrightness(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so MPermission can call the @PermissionOK or @PermissionFail method of this
        // activity.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void requestPhoneStatePermission() {
        MPermission.with(PassivityScanActivity.this)
                .setPermission(Manifest.permission.READ_PHONE_STATE)
                .requestPermission(PassivityScanActivity.this);
    }

    @PermissionOK
    private void valdateSuccess() {
        // Tells the presenter the phone-state permission was granted.
        mPresenter.setPermissionStatus(true);
    }

    @PermissionFail
    public void validateFail() {
        // Tells the presenter the phone-state permission was refused.
        mPresenter.setPermissionStatus(false);
    }

    private void showMsgVerifyCodeDialog(final boolean type) {
        // The current mobile number is read on every call, so the hint follows account changes.
        String mobile = UserManager.getInstance(this).getUserInfo().getMobile();
        mVerifyType = type;
        // The first call builds the dialog with a six-character limit; later calls only refresh
        // the hint and show it again.
        if (null == mBindCardDialog) {
            mBindCardDialog = new AuthCodeDialog.Builder(PassivityScanActivity.this)
                    .setContentHint(getString(R.string.qrpay_verify_dialog_phone) + mobile)
                    .setInputListeren(new AuthCodeDialog.OnInputPwListener() {

                        @Override
                        public void returnPassword(String re) {
                            // Empty input is ignored.
                            if (!StringUtil.isEmpty(re)) {
                                if (mVerifyType) {
                                    mPresenter.verifyMsgPass(re);
                                } else {
                                    mPresenter.verifyMsgPassByBas(re);
                                }
                            }
                        }

                        @Override
                        public void clickReset() {
                        }

                        @Override
                        public void dialogShow() {
                            // Opens the soft keyboard each time the dialog appears.
                            KeyBoardUtil.openKeyboard(PassivityScanActivity.this);
                        }

                        @Override
                        public void dialogDismiss() {
                        }
                    })
                    .create();
            mBindCardDialog.setMaxCount(6);
            mBindCardDialog.show();
        } else {
            mBindCardDialog.setContentStr(getString(R.string.qrpay_verify_dialog_phone) + mobile);
            mBindCardDialog.show();
        }
    }

    @Override
    public void showPasswordBoardDialog() {
        if (mBoardDialog == null) {
            mBoardDialog = new WtPayPasswordBoardDialog.Builder(PassivityScanActivity.this)
                    .setResetStr(getString(R.string.qrpay_dialog_reset))
                    .setInputListeren(new WtPayPasswordBoardDialog.OnInputPwListener() {
                        @Override
                        public void returnPassword(String re, String secondBankCardId) {
                            // Empty input is ignored; otherwise the password and second value go
                            // to verifyAddition.
                            if (!StringUtil.isEmpty(re)) {
                                verifyAddition(re, secondBankCardId);
                            }
                        }

                        @Override
                        public void clickResetPassword() {
                            // Asks the presenter for an SMS code; on success onSendVerifyCodeSucc
                            // opens the code dialog.
                            mPresenter.sendMsgVerifyCode();
                        }

                        @Override
                        public void dialogDismiss() {
                            // Dropping the reference makes the next call build a new board.
                            // Closing the board also requests a fresh code without the old batch,
                            // unless onDestroy closed it.
                            mBoardDialog = null;
                            if (!isDestroyed() && null != mPresenter && (null != mPayStyle)) {
                                mOrderBatch = "";
                                mPresenter.getQRCodeInfo(mOrderBatch,
                                        mPayStyle.getCard_id(), mPayStyle.getCard_type(), mPayStyle.getCard_name(), 0);
                            }
                        }

                        @Override
                        public void inputError() {
                        }
                    })
                    .create();
            mBoardDialog.show();
        } else {
            // A reused board is cleared and shown only if hidden, so it is never shown twice.
            mBoardDialog.clearInputContent();
            if (!mBoardDialog.isShowing()) {
                mBoardDialog.show();
            }
        }
    }

    @Override
    public void showDialogToSetPayPassword(String message) {
        // Index 0 closes the page and index 1 opens the password-setting route.
        showAlertDialog(getString(R.string.qrpay_setting_notify),
                message,
                getResources().getStringArray(R.array.qrpay_set_password_dialog_button),
                new BaseView.OnAlertDialogCallback() {
                    @Override
                    public void onClick(Context context, int index) {
                        if (0 == index) {
                            closeCurrPage();
                        } else if (1 == index) {
                            Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/restpwd").navigation(PassivityScanActivity.this);
                        }
                    }
                });

    }

    @Override
    public void clearMsgDialogInputContent() {
        // Clears the code only while the dialog is visible.
        if (null != mBindCardDialog && mBindCardDialog.isShowing()) {
            mBindCardDialog.clearInputContent();
        }

    }

    @Override
    public void dismissDialog() {
        // Each dialog is closed only while showing. Closing the board runs its dismiss listener,
        // which drops the board reference.
        if ((null != mBindCardDialog) && mBindCardDialog.isShowing()) {
            mBindCardDialog.dismiss();
        }
        if ((null != mBoardDialog) && (mBoardDialog.isShowing())) {
            mBoardDialog.dismiss();
        }
    }

}
