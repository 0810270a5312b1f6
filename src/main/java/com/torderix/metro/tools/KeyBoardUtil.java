/*
 * Shows or hides the soft keyboard for an activity. Opening waits 200ms on a one-shot
 * java.util.Timer before asking the InputMethodManager. Hiding happens at once through the decor
 * view's window token.
 */
package com.torderix.metro.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName KeyBoardUtil
 * @Description 键盘相关操作
 */
public class KeyBoardUtil {

    /**
     * 打开软键盘
     */
    public static void openKeyboard(final Activity activity) {
        //使用Timer类延迟200ms弹出键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Cancelling inside the task ends the Timer's thread after this single run, so no
                // background thread remains per call.
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    // showSoftInput leaves a keyboard that is already shown visible; toggleSoftInput
                    // is only used when no view has focus.
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

            }

        }, 200);
    }
    /**
     * 关闭键盘事件
     */
    public static boolean hideKeyboard(Activity activity) {
        InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //输入法管理器可用时隐藏键盘
        if (methodManager != null) {
            // Using the decor view's token works whichever view holds focus. It returns the
            // manager's result, which is false when there was nothing to hide.
            return  methodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
        return false;

    }
}
