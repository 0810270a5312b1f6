/*
 * Shows a ride code full screen: Builder collects the context, an optional logo URI and the
 * bitmap, and build inflates the layout into a focusable popup that fills the parent.
 * setCodeBitmap swaps the image while the popup is open, so a refreshed code can replace the old
 * one. A tap on the layout or outside it dismisses the popup.
 */
package com.torderix.biz.ridecodesdk.business.changzhou;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torderix.biz.ridecodesdk.R;

/**
 * 乘车码大图：the code full-screen over the page; a tap anywhere closes it.
 */
public class QrCodePopWindow {
    private final PopupWindow mPopupWindow;
    private final ImageView mIvQrCode;

    private QrCodePopWindow(Builder builder) {
        View layoutView = View.inflate(builder.mContext, R.layout.qrpay_popwindow_qrcode, null);
        // Focusable so the popup takes key events and the back key closes it.
        mPopupWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable lets outside touches and back dismiss the popup on older platform
        // versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        mIvQrCode = layoutView.findViewById(R.id.iv_qrpay_qrcode);
        mIvQrCode.setImageBitmap(builder.mQrCode);
        View logo = layoutView.findViewById(R.id.sdv_logo);
        // The logo is handled only if the layout's view is a SimpleDraweeView; a null URI hides
        // it.
        if (logo instanceof SimpleDraweeView) {
            logo.setVisibility(builder.mLogo == null ? View.GONE : View.VISIBLE);
            if (builder.mLogo != null) {
                ((SimpleDraweeView) logo).setImageURI(builder.mLogo);
            }
        }
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCodeBitmap(Bitmap bitmap) {
        mIvQrCode.setImageBitmap(bitmap);
    }

    public void show(View parent) {
        // A null parent or a popup already showing does nothing, so repeated calls never stack
        // windows.
        if (parent != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        // Safe to call repeatedly; a closed popup is left alone.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Only the context is required; a null bitmap leaves the code image empty.
     */
    public static class Builder {
        private final Context mContext;
        private Uri mLogo;
        private Bitmap mQrCode;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setLogo(Uri logo) {
            mLogo = logo;
            return this;
        }

        public Builder setQrCode(Bitmap qrCode) {
            mQrCode = qrCode;
            return this;
        }

        public QrCodePopWindow build() {
            return new QrCodePopWindow(this);
        }
    }
}
