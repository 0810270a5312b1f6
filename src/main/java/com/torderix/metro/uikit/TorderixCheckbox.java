/*
 * Extends the AppCompat check box with one listener that hears only real changes of the checked
 * state. A tap reaches setChecked through the framework's toggle, so the override covers both user
 * taps and calls from code.
 */
package com.torderix.metro.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The agreement check box; tells its listener each time the checked state changes (by tap or by
 * code).
 */
public class TorderixCheckbox extends AppCompatCheckBox {

    public interface OnCheckStateChangedListener {
        void onCheckStateChanged(boolean isChecked);
    }

    private OnCheckStateChangedListener mListener;

    public TorderixCheckbox(Context context) {
        super(context);
    }

    public TorderixCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TorderixCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // The state is compared before super.setChecked updates it, so setting the current value
        // again fires nothing.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && mListener != null) {
            mListener.onCheckStateChanged(checked);
        }
    }
}
