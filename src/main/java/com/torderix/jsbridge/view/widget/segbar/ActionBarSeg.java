/*
 * Builds a segmented control for the navigation bar from a title array. create() makes one
 * TextView per title inside a bordered horizontal row, and select() recolours every tab so only
 * the chosen one is filled. A tap updates the selection first and then reports the index to the
 * callback. create() must run before any selection, because select() reads the items it builds.
 */
package com.torderix.jsbridge.view.widget.segbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The segmented title of the navigation bar (navigator.setMultiTitle): one tab per title, the
 * selected one filled; a tap selects it and tells the callback its index.
 */
public class ActionBarSeg {

    private static final int COLOR_SELECTED = Color.parseColor("#FF333333");
    private static final int COLOR_NORMAL = Color.WHITE;

    private final Context mContext;
    private final String[] mTitles;
    private final SegActionCallBack mCallBack;
    private int mSelectedIndex;
    private TextView[] mItems;

    public ActionBarSeg(Context context, int selectedIndex, String[] titles, SegActionCallBack callBack) {
        mContext = context;
        mTitles = titles;
        mCallBack = callBack;
        // A negative index becomes 0. An index past the last title is kept as it is and leaves no
        // tab selected.
        mSelectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
    }

    public View create() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        GradientDrawable border = new GradientDrawable();
        // The border uses the selected colour, so white unselected tabs still show an outline.
        border.setStroke(dp(1), COLOR_SELECTED);
        border.setCornerRadius(dp(4));
        layout.setBackground(border);
        mItems = new TextView[mTitles.length];
        for (int i = 0; i < mTitles.length; i++) {
            // Copying into a final local makes each listener capture its own tab's position.
            final int index = i;
            TextView item = new TextView(mContext);
            item.setText(mTitles[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(dp(12), dp(4), dp(12), dp(4));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (mCallBack != null) {
                        mCallBack.segAction(index);
                    }
                }
            });
            mItems[i] = item;
            layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        select(mSelectedIndex);
        return layout;
    }

    private void select(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < mItems.length; i++) {
            boolean selected = i == index;
            mItems[i].setSelected(selected);
            mItems[i].setBackgroundColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            // A selected tab inverts the colours, dark fill with white text; the others get a
            // white fill with dark text.
            mItems[i].setTextColor(selected ? COLOR_NORMAL : COLOR_SELECTED);
        }
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: at density 1.5, dp(1)
        // gives 1.5 + 0.5 = 2.0, so 2; at density 2.0, dp(12) gives 24.5, so 24.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
