/*
 * Builds and shows a non-cancelable alert whose one or two buttons report their position to a
 * single listener.
 */
package torderix.com.bwtonpay.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 支付相关的提示框
 */
public class PayUtil {

    /**
     * An alert with up to two buttons (index 0 negative, 1 positive); the listener gets the
     * button index. Nothing shows when the page is finishing.
     */
    public static void showAlter(Context context, CharSequence title, CharSequence message, CharSequence[] buttons,
                                 final DialogInterface.OnClickListener listener) {
        // A null context or a finishing Activity shows nothing, so no dialog is built for a page
        // that is closing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // Not cancelable, so back and outside taps do not close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
        // Buttons past the second are ignored. For example, {"No","Yes"} gives a negative No that
        // reports 0 and a positive Yes that reports 1.
        if (buttons != null && buttons.length > 0) {
            builder.setNegativeButton(buttons[0], (dialog, which) -> {
                if (listener != null) {
                    // The listener gets the array index (0 or 1), not the dialog's own button
                    // constant.
                    listener.onClick(dialog, 0);
                }
            });
        }
        if (buttons != null && buttons.length > 1) {
            builder.setPositiveButton(buttons[1], (dialog, which) -> {
                if (listener != null) {
                    listener.onClick(dialog, 1);
                }
            });
        }
        builder.show();
    }
}
