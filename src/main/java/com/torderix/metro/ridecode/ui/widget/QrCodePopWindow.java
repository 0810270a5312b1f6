/*
 * Shows a full-screen popup holding a QR code image, centered over a caller's view. The Builder
 * collects the code text, an optional preset bitmap and a logo resource. The private constructor
 * uses them once: it inflates the layout and configures the PopupWindow, then writes the code as a
 * 300dp-square JPEG under the app's file root and loads that file into the image view. After
 * build, show displays the popup and dismiss or a tap on the content closes it, while
 * setCodeBitmap can swap the image at any time.
 */
package com.torderix.metro.ridecode.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torderix.metro.qrcode.utils.QRCodeUtil;
import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class QrCodePopWindow {
    /**
     * Kept for the popup's lifetime; the constructor reads every setting from it.
     */
    private Builder mBuilder;
    private PopupWindow mPopupWindow;
    private ImageView mIvQrCode;
    private SimpleDraweeView mLogoView;

    public static class Builder {
        private String mQrCode;
        /**
         * Default logo resource id, decoded and passed to QR generation while mIsShowLogo stays
         * true.
         */
        private int mLogoDrawable = R.mipmap.qrpay_ic_qrcode_unionpay;
        private boolean mIsShowLogo = true;

        private Context mContext;
        /**
         * Shown first; replaced if generating the QR file succeeds.
         */
        private Bitmap mQrCodeBitmap;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Each call creates a new popup and reruns QR generation, because that work happens in the
         * constructor.
         */
        public QrCodePopWindow build() {
            return new QrCodePopWindow(this);
        }

        public Builder setQrCode(String qrCode) {
            this.mQrCode = qrCode;
            return this;
        }

        public Builder setQrCodeBitmap(Bitmap qrCodeBitmap) {
            this.mQrCodeBitmap = qrCodeBitmap;
            return this;
        }

        public Builder setLogoDrawable(int logoDrawable) {
            this.mLogoDrawable = logoDrawable;
            return this;
        }

        public Builder isShowLogo(boolean isShowLogo) {
            this.mIsShowLogo = isShowLogo;
            return this;
        }
    }

    private QrCodePopWindow(Builder builder) {
        this.mBuilder = builder;
        View v = View.inflate(mBuilder.mContext, R.layout.ride_pop_qrcode, null);
        mPopupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        mPopupWindow.setAnimationStyle(R.style.ride_code_pop_anim_style);
        // A fully transparent color drawable gives the window a background without tinting the
        // screen behind it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        mIvQrCode = mPopupWindow.getContentView().findViewById(R.id.ride_iv_code);
        mLogoView = mPopupWindow.getContentView().findViewById(R.id.pop_sdv_logo);
        // The separate logo view stays hidden; the logo bitmap is handed to QR generation below
        // instead.
        mLogoView.setVisibility(View.GONE);
        Bitmap logoBitmap = null;
        // With the logo disabled, null is passed as the logo to createQRImage.
        if (mBuilder.mIsShowLogo) {
            logoBitmap = BitmapFactory.decodeResource(mBuilder.mContext.getResources(), mBuilder.mLogoDrawable);
        }
        // A fixed file name means every popup overwrites the same file.
        String foreviewPassCodePath = CommonUtil.getFileRoot(mBuilder.mContext) + File.separator + "passivity_qr_code.jpg";
        // A preset bitmap appears right away and stays on screen if generation reports failure;
        // with neither, the image view keeps its layout default.
        if (mBuilder.mQrCodeBitmap != null) {
            mIvQrCode.setImageBitmap(mBuilder.mQrCodeBitmap);
        }
        boolean isSucc = QRCodeUtil.createQRImage(mBuilder.mQrCode, DensityUtil.dp2px(mBuilder.mContext, 300.0F), DensityUtil.dp2px(mBuilder.mContext, 300.0F), logoBitmap, foreviewPassCodePath);
        if (isSucc) {
            mIvQrCode.setImageBitmap(BitmapFactory.decodeFile(foreviewPassCodePath));
        }
        // The root view is full-screen, so a tap anywhere that no child consumes closes the popup.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Replaces whatever image the constructor set, for example a refreshed code.
     */
    public void setCodeBitmap(Bitmap bitmap) {
        mIvQrCode.setImageBitmap(bitmap);
    }

    /**
     * The view supplies only the window token; the popup is placed at screen center with no
     * offset.
     */
    public void show(View view) {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }
}
