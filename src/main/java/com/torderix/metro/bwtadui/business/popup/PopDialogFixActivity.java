/*
 * Activity that hosts a popup advertisement in a Dialog it builds itself. It reads the AdvertInfo
 * from a Bundle extra and the page class name from a string extra; if either the Bundle or the ad
 * info is missing, it finishes at once with a fade. Dismissing the dialog in any way finishes the
 * activity through the dismiss listener, and onDestroy dismisses a dialog that is still showing.
 * The dialog sizes its image to fit the screen, logs impressions and clicks, records the show per
 * city, and on an image tap opens an installed app by scheme or navigates through Router.
 */
package com.torderix.metro.bwtadui.business.popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.R;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.data.BwtAdvertSpUtil;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.ScreenUtil;
import com.torderix.router.Router;

import java.util.Set;

public class PopDialogFixActivity extends BaseActivity {

    /**
     * One key with two uses: it names the Bundle extra on the Intent and also the serialized
     * AdvertInfo inside that Bundle, so callers must nest the data this way.
     */
    public static String ADVERTINFO = "advertinfo";

    /**
     * If this extra is absent, mClassName is null when it is passed to addPopUpShowPage.
     */
    public  static String CLASSNAME = "classname";

    private AdvertInfo mAdvertInfo;

    private String mClassName;

    /**
     * Created in showImgDialog and released in onDestroy.
     */
    private Dialog mDialog;

    private  int mBitmapWidth;
    private int mBitmapHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(ADVERTINFO);

        // Without the Bundle there is nothing to show, so the activity closes before reading
        // anything else.
        if (null == bundle) {
            close();
            return;
        }

        // A non-null value of another type makes this cast throw ClassCastException.
        mAdvertInfo = (AdvertInfo) bundle.getSerializable(ADVERTINFO);

        mClassName = getIntent().getStringExtra(CLASSNAME);

        if(mAdvertInfo == null) {
            close();
        } else {
            setFinishOnTouchOutside(false);

            int adspaceWide = mAdvertInfo.getAdspaceWide();

            int adspaceHigh = mAdvertInfo.getAdspaceHigh();

            // Integer division drops the half of an odd slot size, e.g. 375 becomes 187 before
            // conversion from dp.
            mBitmapWidth = DensityUtil.dp2px(this, adspaceWide / 2);
            mBitmapHeight = DensityUtil.dp2px(this, adspaceHigh /2);

            showImgDialog();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.bwtad_activity_popdialog;
    }

    @Override
    public String getPageTitle() {
        return "";
    }


    /**
     *  结束
     */
    private void close() {
        // The guard stops a second finish() and transition. close() can be reached several ways,
        // for example from the dismiss listener after finish() has already run.
        if(isFinishing()) {
            return;
        }
         finish();
         // Replaces the default exit animation with the fade pair.
         overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here prevents the dialog window from outliving the activity. It also fires
        // the dismiss listener, which calls close().
        super.onDestroy();
        if(mDialog != null) {
            if(mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    /**
     * 点击图片
     */
    private void onclickImage() {
        // The click is logged first; with an empty link nothing else happens and the dialog stays
        // open.
        TorderixAdManager.getInstance().addLogs("c_click_popup_ad",
                        mAdvertInfo.getAdspaceCode(), mAdvertInfo.getAdvertisementId(), mAdvertInfo.getAdMaterielId());
        String jumpLink = mAdvertInfo.getJumpLink();
        if(!TextUtils.isEmpty(jumpLink)) {
            if (jumpLink.contains("://")) {
                // 是否是第三方app的跳转
                Set<String> keySet = CommBizManager.getmSchemePackage().keySet();
                for (String appName : keySet) {
                    // The first matching scheme prefix wins, and the method returns without
                    // dismissing whether or not the app is installed, so the activity stays open.
                    if(jumpLink.startsWith(CommBizManager.getmSchemePackage().get(appName))) {
                        if(CommonUtil.checkApkExist(this, appName)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpLink));
                            startActivity(intent);
                        }
                        return;
                    }
                }
                // 是router 跳转
                Router.getInstance().buildWithUrl(jumpLink).navigation(this);
            } else {
                Router.getInstance().buildWithName(jumpLink).navigation(this);
            }
            // Dismissing triggers the listener, which then finishes this activity.
            mDialog.dismiss();
        }
    }

    public void showImgDialog() {
        // Being non-cancelable means the back key and outside taps are ignored; only the close
        // button or a Router navigation dismisses it.
        mDialog = new Dialog(this, R.style.BwtAlertDialogStyle);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // Ties the activity's lifetime to the dialog, so any dismissal ends the activity.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                close();
            }
        });
         mDialog.setContentView(R.layout.bwtad_dialog_img);

        windowDeploy(mDialog, Gravity.CENTER, R.style.BwtCenterAlphaAnimation, 40);

         Window window = mDialog.getWindow();

        // The views live in the dialog's content, so they are looked up through its window rather
        // than the activity.
        ImageView imageView = window.findViewById(R.id.sdv_main);
        Glide.with(this).load(mAdvertInfo.getResourceUploadPatch())
                .transform(new RoundedCorners(DensityUtil.dp2px(this, 5f)))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickImage();
            }
        });

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int widthScreen = metrics.widthPixels;
        int heightScreen = metrics.heightPixels;

        int maxWidth = widthScreen - DensityUtil.dp2px(this, 40f);

        int mWidth = mBitmapWidth;

        int mHeight = mBitmapHeight;

        if (mWidth > maxWidth) {
            // 等比缩放, 已宽的为标准
            mHeight = (int) ((float) mHeight * maxWidth / mWidth);
            mWidth = maxWidth;
        }

        // Subtracts the status bar and another 98dp from the screen height.
        int maxHeight = heightScreen - ScreenUtil.getStatusBarHeight(this) -
                DensityUtil.dp2px(this, 48f + 50);

        if (mHeight > maxHeight) {
            // 等比缩放, 已高的为标准
            mWidth = mWidth * maxHeight / mHeight;
            mHeight = maxHeight;

        }

        // Sizes of zero or below fall back to MATCH_PARENT (-1), so the container fills its
        // parent.
        if (mWidth <= 0) {
            mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (mHeight <= 0) {
            mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }


        RelativeLayout rlParent = window.findViewById(R.id.ll_parent);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth, mHeight);

        rlParent.setLayoutParams(layoutParams);

        ImageView imgClose = window.findViewById(R.id.iv_close);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // Logging and stored show records happen before the isFinishing check, so they are written
        // even when the dialog is then not shown.
        TorderixAdManager.getInstance().addLogs("c_show_popup_ad",
                mAdvertInfo.getAdspaceCode(), mAdvertInfo.getAdvertisementId(), mAdvertInfo.getAdMaterielId());

        BwtAdvertSpUtil.addPopupShow(this,CityManager.getCurrCityId()+"", mAdvertInfo.getAdspaceCode(),
                mAdvertInfo.getAdvertisementId());
        BwtAdvertSpUtil.addPopUpShowPage(this, CityManager.getCurrCityId() + "", mClassName);

        // The dialog is not shown when the activity is already finishing.
        if(!isFinishing()) {
            mDialog.show();
        }
    }


    /**
     * 设置 dialog 宽度
     * @param gravity 位置
     * @param animationStyle 进入 推出 动画
     * @param margin 两边 间隔
     */
    public static void windowDeploy(Dialog dialog, int gravity, int animationStyle, int margin) {
        // margin is in dp and sets the window width to the screen width minus that margin; a
        // margin of 0 or less keeps the existing width.
        Window window = dialog.getWindow();
        window.setWindowAnimations(animationStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if(margin > 0) {
            layoutParams.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(dialog.getContext(), margin);
        }
        layoutParams.gravity = gravity;
        window.setAttributes(layoutParams);
    }


}
