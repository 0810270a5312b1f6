/*
 * Shows a centered loading dialog whose content is an animated image from a layout resource, and
 * which does not close on outside touches. The constructor sizes and positions the window first.
 * onCreate inflates the view and stores its AnimationDrawable, onStart starts the animation each
 * time the dialog is shown, and dismiss stops it before closing. The drawable field is assigned in
 * init, so init must have run before onStart or dismiss use it.
 */
package com.torderix.metro.authid.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torderix.metro.authid.R;
import com.torderix.metro.uikit.dialog.BaseDialog;

public class ALiLoadingDialog extends BaseDialog {

    /**
     * Kept so init can inflate the layout with the same context the dialog was built with.
     */
    private Context context;

    public ALiLoadingDialog(Context context) {
        super(context);
        this.context = context;
        // Window attributes are applied in the constructor, before onCreate, using the 70 returned
        // by getMargin.
        configWindowAttr(Gravity.CENTER, R.style.BwtCenterAlphaAnimation, getMargin());
    }

    private AnimationDrawable mAnimationDrawable;
    private ImageView mIvLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAnimationDrawable.start();
    }

    private void init() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.authid_dialog_ali_loading, null);
        mIvLoading = (ImageView) rootView.findViewById(R.id.authid_iv_loading);
        // The cast requires the ImageView's drawable in the layout to be an AnimationDrawable, or
        // it throws ClassCastException.
        mAnimationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
        mAnimationDrawable.start();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void dismiss() {
        // The animation is stopped before the dialog closes.
        mAnimationDrawable.stop();
        super.dismiss();

    }

    @Override
    protected void configWindowAttr(int gravity, int windowAnimations, int margin) {
        Window win = getWindow();
        win.setWindowAnimations(windowAnimations);
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Margin is scaled by density: with widthPixels 1080, density 3.0 and margin 70, lp.width
        // = 1080 - 210 = 870 px. A negative margin leaves lp.width at its existing value.
        if (margin > 0) {
            lp.width = width - (int) (dm.density * margin);
        } else if (margin == 0) {
            lp.width = width;
        }
        lp.gravity = gravity;
        win.setAttributes(lp);
    }

    @Override
    protected int getMargin() {
        // Margin in dp, later multiplied by screen density in configWindowAttr.
        return 70;
    }

}
