package com.torderix.metro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's dialogs: no title, transparent window background, centred, as wide as the
 * screen less getMargin() dp (0 = full width, negative = the window's own width).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configWindowAttr(Gravity.CENTER, 0, getMargin());
    }

    /**
     * Window placement: gravity, animation style and the width margin in dp.
     */
    protected void configWindowAttr(int gravity, int windowAnimations, int margin) {
        Window win = getWindow();
        if (win == null) {
            return;
        }
        win.setWindowAnimations(windowAnimations);
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        if (margin > 0) {
            lp.width = dm.widthPixels - (int) (dm.density * margin);
        } else if (margin == 0) {
            lp.width = dm.widthPixels;
        }
        lp.gravity = gravity;
        win.setAttributes(lp);
    }

    /**
     * Total horizontal margin of the window in dp.
     */
    protected int getMargin() {
        return 60;
    }
}
