/*
 * Red oval TextView badge that shows a count, or a plain dot when numbers are off. Each text
 * change and each setter runs refresh, which drops the text in dot mode and hides the badge when
 * hide-on-null is set and the text is empty. setTargetView places the badge over a target. If the
 * target's parent is a FrameLayout, the badge goes straight into that parent; otherwise the target
 * is wrapped in a new FrameLayout that takes its slot.
 */
package com.torderix.metro.homebusiness.components.badgeView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red badge laid over the top-right corner of another view: a number, or a dot when numbers are off.
 */
public class BadgeView extends AppCompatTextView {

    /**
     * When set, the badge is hidden whenever its text is empty.
     */
    private boolean mHideOnNull = true;
    private boolean mEnableShowNum = true;

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        // Starts as an 8dp dot at the top-right corner; FrameLayout params because setTargetView
        // puts the badge into a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.END | Gravity.TOP);
        setLayoutParams(params);
        refresh();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setEnableShowNum(boolean enableShowNum) {
        mEnableShowNum = enableShowNum;
        ViewGroup.LayoutParams params = getLayoutParams();
        // 16dp for a number, 8dp for the dot. The cast-free write to getLayoutParams relies on
        // params already being set, which the constructor does.
        int size = enableShowNum ? dp(16) : dp(8);
        params.width = size;
        params.height = size;
        setLayoutParams(params);
        refresh();
    }

    /**
     * true: hidden while there is no count; false: shown as it is.
     */
    public void setHideOnNull(boolean hideOnNull) {
        mHideOnNull = hideOnNull;
        refresh();
    }

    private void refresh() {
        // In dot mode any text is dropped; setText(null) runs refresh again through onTextChanged,
        // which then finds the text empty and stops.
        if (!mEnableShowNum && getText() != null && getText().length() > 0) {
            setText(null);
        }
        // Example: after setEnableShowNum(false) with hide-on-null still true, the text is always
        // emptied, so the badge stays GONE; the dot shows only after setHideOnNull(false).
        setVisibility(mHideOnNull && TextUtils.isEmpty(getText()) ? GONE : VISIBLE);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refresh();
    }

    /**
     * Puts the target into a frame that also holds this badge, in the target's place in its parent.
     */
    public void setTargetView(View target) {
        // Detaches from any earlier target first, so the badge sits in one place at a time; a null
        // target just leaves it detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            // The wrapper takes the target's index and layout params, so the parent lays it out
            // where the target was. The target fills the wrapper at wrap_content, and the badge is
            // added last so it draws on top.
            int index = parentGroup.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parentGroup.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parentGroup.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(this);
        }
    }
}
