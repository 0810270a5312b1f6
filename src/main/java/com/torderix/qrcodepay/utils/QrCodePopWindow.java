package com.torderix.qrcodepay.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torderix.metro.qrcode.utils.QRCodeUtil;
import com.torderix.qrcodepay.R;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DensityUtil;

import java.io.File;

/**
 * Full-screen popup that shows a QR code generated from the builder's string, with the logo bitmap
 * passed to the generator. Tapping the content dismisses it.
 */
public class QrCodePopWindow {

    private PopupWindow mPopupWindow;
    private ImageView mIvQrCode;
    private Builder mBuilder;

    private QrCodePopWindow(Builder builder){
        mBuilder = builder;
        Activity activity = builder.mActivity;
        View layoutView = View.inflate(activity , R.layout.qrpay_popwindow_qrcode , null);
        mPopupWindow = new PopupWindow(layoutView , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        mIvQrCode = (ImageView)mPopupWindow.getContentView().findViewById(R.id.iv_qrpay_qrcode);

        Bitmap adPhotoBitmap = BitmapFactory.decodeResource(mBuilder.mActivity.getResources() , mBuilder.mLogoDrawable);
        // The image goes to a fixed file name, so each popup overwrites the previous one and then
        // decodes it back.
        String file = CommonUtil.getFileRoot(mBuilder.mActivity) + File.separator + "passivity_qr_code.jpg";
        // Both sides are 300dp converted to pixels, e.g. 900px at density 3.
        boolean isSuccess = QRCodeUtil.createQRImage(mBuilder.mQrCode , DensityUtil.dp2px(mBuilder.mActivity , 300) ,DensityUtil.dp2px(mBuilder.mActivity , 300) ,adPhotoBitmap , file);
        // If generation fails, the ImageView keeps whatever the layout gives it and no error is
        // shown.
        if(isSuccess){ //生成二维码
            Bitmap qrCode = BitmapFactory.decodeFile(file);
            mIvQrCode.setImageBitmap(qrCode);
        }

        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public  void dismiss(){
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }
    public  void show(View contentView){
        if(mPopupWindow != null){
            mPopupWindow.showAtLocation(contentView , Gravity.CENTER,0,0);
        }
    }

    public static class Builder{

        private Activity mActivity;
        private String mQrCode;
        /**
         * Used when setLogoDrawable is not called. It must be a resource that BitmapFactory can
         * decode.
         */
        private int mLogoDrawable = R.mipmap.qrpay_ic_qrcode_unionpay;

        public Builder(Activity activity ){
            mActivity = activity;
        }

        /**
         * The QR image is generated here on the calling thread. Set the code and logo first,
         * because later setters do not change a popup that is already built.
         */
        public QrCodePopWindow build(){
            return new QrCodePopWindow(this);
        }


        public Builder setQrCode(String qrCode){
            mQrCode = qrCode;
            return this;
        }

        public Builder setLogoDrawable(int logoDrawable){
            mLogoDrawable = logoDrawable;
            return this;
        }
    }
}
