/*
 * Builds a white title bar in code from three TextViews laid in a FrameLayout. A back arrow glyph
 * sits at the start, a bold single-line title in the centre, and an accent-coloured text button at
 * the end that starts hidden. Sizes are dp scaled by display density, so the bar is 44 dp tall.
 * Clicks go to one OnTopBarListener set by the page. With none set, back finishes the activity
 * only when the view's context is an Activity, and the right button does nothing.
 */
package com.torderix.metro.uikit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The app's title bar: a back button on the left, the page title in the middle and an optional
 * text button on the right. Without a listener, back closes the activity it sits in.
 */
public class BwtTopBarView extends FrameLayout {

    /**
     * Only onClickBack must be implemented; onClickRight has an empty default, so pages without a
     * right button can ignore it.
     */
    public interface OnTopBarListener {
        void onClickBack();

        default void onClickRight() {
        }
    }

    private final TextView mBackView;
    private final TextView mTitleView;
    private final TextView mRightView;
    /**
     * Null until setOnTopBarListener is called. It is read at click time, so setting it after
     * construction still takes effect.
     */
    private OnTopBarListener mListener;

    public BwtTopBarView(Context context) {
        this(context, null);
    }

    public BwtTopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BwtTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // dp become px by truncation; on a 3.0 density screen the height is 132 px and the side
        // padding 45 px.
        int height = (int) (44 * density);
        int side = (int) (15 * density);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(height);

        mBackView = new TextView(context);
        mBackView.setText("\u2039");
        mBackView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        mBackView.setTextColor(Color.parseColor("#222222"));
        mBackView.setGravity(Gravity.CENTER);
        mBackView.setPadding(side, 0, side, 0);
        mBackView.setContentDescription("返回");
        addView(mBackView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.parseColor("#222222"));
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER);
        // A 70 dp margin on each side keeps a long title centred and clear of the back and right
        // buttons; text beyond that is cut with an ellipsis.
        titleLp.leftMargin = titleLp.rightMargin = (int) (70 * density);
        addView(mTitleView, titleLp);

        mRightView = new TextView(context);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightView.setTextColor(Color.parseColor("#1677FF"));
        mRightView.setGravity(Gravity.CENTER);
        mRightView.setPadding(side, 0, side, 0);
        mRightView.setVisibility(GONE);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));

        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default finish, so a page that sets one must close
                // itself in onClickBack if it wants to leave.
                if (mListener != null) {
                    mListener.onClickBack();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        mRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRight();
                }
            }
        });
    }

    /**
     * Passing null brings back the default back behaviour and makes the right button do nothing.
     */
    public void setOnTopBarListener(OnTopBarListener listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    /**
     * Text of the right button; empty hides it.
     */
    public void setRightText(CharSequence text) {
        mRightView.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so setRightText(null) hides the button and
        // any other text shows it.
        mRightView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Hides the back button (a page that must not be left this way).
     */
    public void hideBackIcon() {
        mBackView.setVisibility(GONE);
    }
}
