package com.torderix.biz.ridecodesdk.business.changzhou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.biz.ridecodesdk.R;
import com.torderix.metro.sharedata.UserManager;

/**
 * 开通指引：shows the step the user lacks before a ride code (log in, real-name check, open the
 * ride code). Both buttons report BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener and close
 * the dialog. Used by the Changzhou, Shenyang and Nanchang pages.
 */
public class GuideDialog extends Dialog {
    private final DialogInterface.OnClickListener mClickListener;

    public GuideDialog(Context context, DialogInterface.OnClickListener clickListener) {
        super(context);
        mClickListener = clickListener;
        setContentView(R.layout.ride_guide_dialog_layout);
        findViewById(R.id.ridecode_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(GuideDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
        findViewById(R.id.ridecode_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(GuideDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });
    }

    /**
     * Sets image and button for the first missing step (login, then real name, then opening).
     * Returns false, and closes the dialog, when nothing is missing.
     */
    public boolean setStatus() {
        ImageView image = findViewById(R.id.ridecode_iv_guide);
        TextView button = findViewById(R.id.ridecode_tv_button);
        UserManager userManager = UserManager.getInstance(getContext());
        if (!userManager.isLogin()) {
            image.setImageResource(R.mipmap.ride_code_unlogin);
            button.setText(R.string.ride_dialog_login);
            return true;
        }
        if (!userManager.getUserInfo().isRealNameAuth()) {
            image.setImageResource(R.mipmap.ride_code_unlogin);
            button.setText(R.string.ride_dialog_realname);
            return true;
        }
        if (!userManager.getUserInfo().isRideCodeOpen()) {
            image.setImageResource(R.mipmap.ride_code_unlogin);
            button.setText(R.string.ride_dialog_open_ridecode);
            return true;
        }
        if (isShowing()) {
            dismiss();
        }
        return false;
    }
}
