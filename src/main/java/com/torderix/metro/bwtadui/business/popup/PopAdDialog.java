/*
 * Shows a popup advertisement as a centered dialog built from one AdvertInfo; show() does nothing
 * when the ad info is null. The constructor halves the ad slot's width and height and converts
 * them from dp, then builds the view at once. That build loads the image with rounded corners,
 * fits its container inside the screen while keeping the aspect ratio, and wires the close button
 * and image taps. It also writes the show log and the per-city show records. Tapping the image
 * logs a click, then opens an installed third-party app by scheme or navigates through Router.
 */
package com.torderix.metro.bwtadui.business.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

/**
 * 广告弹窗
 */
public class PopAdDialog extends Dialog {
    /**
     *  广告信息
     */
    private final AdvertInfo mAdvertInfo;
    /**
     * 当前页页面完整类路径
     */
    private final String mClassName;
    /**
     * 要获取的bitmap 宽度
     */
    private int mBitmapWidth;
    /**
     * 要获取的bitmap 高度
     */
    private int mBitmapHeight;

    /**
     * With a null ad info the constructor returns early, so the sizes stay 0 and no view is built;
     * show() then refuses to display.
     */
    public PopAdDialog(Context context, AdvertInfo advertInfo, String className) {
        super(context, R.style.BwtAlertDialogStyle);
        mAdvertInfo = advertInfo;
        mClassName = className;
        if(null == mAdvertInfo) {
            return;
        }
        int adspaceWide = mAdvertInfo.getAdspaceWide();
        int adspaceHigh = mAdvertInfo.getAdspaceHigh();
        // Float division keeps the half of an odd slot size, e.g. width 375 becomes 187.5 dp
        // before conversion to pixels.
        mBitmapWidth = DensityUtil.dp2px(getContext(), adspaceWide/2f);
        mBitmapHeight = DensityUtil.dp2px(getContext(), adspaceHigh/2f);
        // Must run last, because it reads mAdvertInfo and both bitmap sizes set above.
        initDialog();
    }

    @Override
    public void show() {
        if(null == mAdvertInfo) {
            return;
        }
        super.show();
    }

    /**
     * Each call logs another impression and adds another stored show record, so calling it again
     * counts the ad twice.
     */
    public void initDialog() {
        setContentView(R.layout.bwtad_dialog_img);
        // A margin of 40 makes the window the screen width minus 40dp, which matches maxWidth
        // below.
        windowDeploy(this, Gravity.CENTER, R.style.BwtCenterAlphaAnimation, 40);
        ImageView imageView = findViewById(R.id.sdv_main);
        Glide.with(getContext())
                .load(mAdvertInfo.getResourceUploadPatch())
                .transform(new RoundedCorners(DensityUtil.dp2px(getContext(), 5f)))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickImage();
            }
        });
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int widthScreen = metrics.widthPixels;
        int heightScreen = metrics.heightPixels;
        int maxWidth = widthScreen - DensityUtil.dp2px(getContext(), 40f);
        int mWidth = mBitmapWidth;
        int mHeight = mBitmapHeight;
        if (mWidth > maxWidth) {
            // 等比缩放, 已宽的为标准
            mHeight = (int) ((float) mHeight * maxWidth / mWidth);
            mWidth = maxWidth;
        }

        // Leaves room for the status bar plus another 98dp of vertical space.
        int maxHeight = heightScreen - ScreenUtil.getStatusBarHeight(getContext()) -
                DensityUtil.dp2px(getContext(), 48f + 50);
        if (mHeight > maxHeight) {
            // 等比缩放, 已高的为标准
            mWidth = mWidth * maxHeight / mHeight;
            mHeight = maxHeight;
        }
        // A zero slot size, or a size pushed to zero or below by scaling, falls back to
        // MATCH_PARENT (-1) so the container fills its parent instead of collapsing.
        if (mWidth <= 0) {
            mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (mHeight <= 0) {
            mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        RelativeLayout rlParent = findViewById(R.id.ll_parent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth, mHeight);
        // The computed size is applied to the image container, not to the window.
        rlParent.setLayoutParams(layoutParams);
        ImageView imgClose = findViewById(R.id.iv_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Only taps outside are ignored; cancelable is left unchanged here, so the back key can
        // still dismiss.
        setCanceledOnTouchOutside(false);
        // The impression and stored show records are written while the dialog is being built,
        // before show(), so a dialog that is built but never shown still counts.
        TorderixAdManager.getInstance().addLogs("c_show_popup_ad",
                mAdvertInfo.getAdspaceCode(), mAdvertInfo.getAdvertisementId(), mAdvertInfo.getAdMaterielId());
        BwtAdvertSpUtil.addPopupShow(getContext(), CityManager.getCurrCityId()+"", mAdvertInfo.getAdspaceCode(),
                mAdvertInfo.getAdvertisementId());
        BwtAdvertSpUtil.addPopUpShowPage(getContext(), CityManager.getCurrCityId() + "", mClassName);
    }

    /**
     * 点击图片
     */
    private void onClickImage() {
        // The click is logged before the link is checked, so an empty link still logs a click and
        // leaves the dialog open.
        TorderixAdManager.getInstance().addLogs("c_click_popup_ad",
                mAdvertInfo.getAdspaceCode(), mAdvertInfo.getAdvertisementId(), mAdvertInfo.getAdMaterielId());
        String jumpLink = mAdvertInfo.getJumpLink();
        if(!TextUtils.isEmpty(jumpLink)) {
            // A link containing "://" is treated as a URL; anything else is treated as a Router
            // route name.
            if (jumpLink.contains("://")) {
                // 是否是第三方app的跳转
                Set<String> keySet = CommBizManager.getmSchemePackage().keySet();
                for (String appName : keySet) {
                    String value = CommBizManager.getmSchemePackage().get(appName);
                    // The first mapped scheme prefix that matches decides the outcome. The app
                    // opens only if it is installed, and the method returns without dismissing in
                    // both cases.
                    if(value != null && jumpLink.startsWith(value)) {
                        if(CommonUtil.checkApkExist(getContext(), appName)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpLink));
                            getContext().startActivity(intent);
                        }
                        return;
                    }
                }
                // 是router 跳转
                Router.getInstance().buildWithUrl(jumpLink).navigation(getContext());
            } else {
                Router.getInstance().buildWithName(jumpLink).navigation(getContext());
            }
            // Reached only after a Router navigation, not after a third-party scheme match.
            dismiss();
        }
    }

    /**
     * 设置 dialog 宽度
     * @param gravity 位置
     * @param animationStyle 进入 推出 动画
     * @param margin 两边 间隔
     */
    public static void windowDeploy(Dialog dialog, int gravity, int animationStyle, int margin) {
        // Nothing is changed when the dialog has no window. margin is in dp; a margin of 0 or less
        // keeps the window's existing width.
        Window window = dialog.getWindow();
        if(window == null) {
            return;
        }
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
