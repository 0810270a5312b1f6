/*
 * Shows a centred dialog holding one rounded-corner image loaded from an address, plus a close
 * button. The constructor builds everything through initDialog, which sets the window animation
 * and width, then sizes the image container to fit the screen. Taps on the image or the close
 * button go to the optional listener, which then decides whether the dialog closes. With no
 * listener set, both taps simply dismiss it. Touching outside never cancels it.
 */
package com.torderix.metro.homebusiness.components;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.torderix.metro.bwtadui.R;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.ScreenUtil;

public class PopDialog extends Dialog {

    /**
     * 图片地址
     */
    private final String img;

    private OnPopDialogClickListener onPopDialogClickListener;


    public PopDialog(Context context, String img) {
        super(context, R.style.BwtAlertDialogStyle);
        this.img = img;
        // The image address has to be assigned before initDialog, because initDialog loads the
        // image straight away.
        initDialog();
    }

    /**
     * @return 获得对话框中按钮点击的监听事件
     */
    public OnPopDialogClickListener getOnPopDialogClickListener() {
        return onPopDialogClickListener;
    }


    public void setOnPopDialogClickListener(OnPopDialogClickListener onPopDialogClickListener) {
        this.onPopDialogClickListener = onPopDialogClickListener;
    }

    public void initDialog() {
        setContentView(R.layout.bwtad_dialog_img);
        // Passing 40 makes the window the screen's pixel width minus 40dp, centred, with the
        // centre-alpha animation.
        windowDeploy(this, Gravity.CENTER, R.style.BwtCenterAlphaAnimation, 40);
        ImageView sdv_main = findViewById(R.id.sdv_main);
        Glide.with(getContext())
                .load(img)
                .transform(new RoundedCorners(DensityUtil.dp2px(getContext(), 5)))
                .into(sdv_main);
        sdv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImage();
            }
        });
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The starting width is the screen width less 120dp, and the starting height is a fixed
        // 400dp.
        int calcWidth = width - DensityUtil.dp2px(getContext(), 120);


        int calcHeight = DensityUtil.dp2px(getContext(),400);

        // The usable height is the screen height minus the status bar and a further 98dp.
        int availableHeight = height - ScreenUtil.getStatusBarHeight(getContext()) - DensityUtil.dp2px(getContext(), 98);
        //超出可用高度时,按比例缩小宽高
        if (calcHeight > availableHeight){
            // Multiplying before dividing keeps integer division from losing the ratio. For
            // example, a width of 600 and a height of 1000 against 800 available become
            // 800*600/1000 = 480 wide and 800 high.
            calcWidth =  availableHeight * calcWidth / calcHeight;
            calcHeight = availableHeight;
        }

        // On a very small screen the width or height can drop to zero or below, and the container
        // then matches its parent instead of getting an invalid size.
        if (calcWidth <= 0) {
            calcWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        if (calcHeight <= 0) {
            calcHeight = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        RelativeLayout ll_parent = findViewById(R.id.ll_parent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(calcWidth, calcHeight);
        ll_parent.setLayoutParams(layoutParams);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancel();
            }
        });
        setCanceledOnTouchOutside(false);
    }


    private void onClickImage() {
        if (onPopDialogClickListener != null) {
            // The dialog is passed to the listener, which then decides whether to dismiss it or
            // keep it open.
            onPopDialogClickListener.clickImage(this);
        } else {
            dismiss();
        }
    }


    private void onClickCancel() {
        if (onPopDialogClickListener != null) {
            onPopDialogClickListener.clickClose(this);
        } else {
            dismiss();
        }
    }

    /**
     * 设置Dialog
     *
     * @param dialog
     * @param gravity
     * @param animationStyle 窗口弹出动画
     * @param screenWidth 对话框宽度相对屏幕宽度减去的dp值
     */
    static void windowDeploy(Dialog dialog, int gravity, int animationStyle, int screenWidth) {
        Window window = dialog.getWindow();

        // When the dialog has no window, everything below is skipped, including the animation.
        if (null == window)
            return;
        // 设置窗口弹出动画
        window.setWindowAnimations(animationStyle);
        // 设置对话框布局的margin，xml中设置无效。
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        // 设置对话框大小
        WindowManager.LayoutParams lp = window.getAttributes();
        // Zero or a negative value leaves the width set by the style. Otherwise the width is the
        // screen's pixel width less that many dp converted to pixels.
        if (screenWidth > 0) {
            DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
            lp.width = dm.widthPixels - DensityUtil.dp2px(dialog.getContext(), screenWidth);
        }

        lp.gravity = gravity;
        window.setAttributes(lp);
    }

    /**
     * 对话框中点击的监听事件
     */
    public interface OnPopDialogClickListener {
        /**
         * 点击对话框图片的事件
         *
         * @param dialog
         */
        void clickImage(Dialog dialog);

        /**
         * 点击对话框关闭按钮的事件
         *
         * @param dialog
         */
        void clickClose(Dialog dialog);
    }

}
