/*
 * A white cover holding a spinner and a loading label, hidden when built. showLoadingView() and
 * hideLoadingView() only toggle its visibility.
 */
package com.torderix.jsbridge.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The H5 container's loading cover (extra showloadingview=1): a spinner and "加载中…" over the
 * page until it has loaded.
 */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中…");
        text.setTextColor(0xFF666666);
        addView(text);
        // It starts GONE, so it takes up no space until showLoadingView() is called.
        setVisibility(GONE);
    }

    public void showLoadingView() {
        setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        setVisibility(View.GONE);
    }
}
