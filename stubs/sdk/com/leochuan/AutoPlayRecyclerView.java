// Stand-in for leochuan's AutoPlayRecyclerView (com.leochuan, a layout-manager library no registry serves).
// A RecyclerView that, between start() and pause(), moves to the next item every few seconds and wraps
// round to the first.
package com.leochuan;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoPlayRecyclerView extends RecyclerView {
    private static final long INTERVAL_MS = 3000;
    private boolean running;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            Adapter<?> adapter = getAdapter();
            LayoutManager lm = getLayoutManager();
            if (adapter != null && adapter.getItemCount() > 1 && lm instanceof LinearLayoutManager) {
                int current = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                int next = current + 1 >= adapter.getItemCount() ? 0 : current + 1;
                smoothScrollToPosition(next);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoPlayRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPlayRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (running) return;
        running = true;
        postDelayed(autoPlay, INTERVAL_MS);
    }

    public void pause() {
        running = false;
        removeCallbacks(autoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoPlay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) postDelayed(autoPlay, INTERVAL_MS);
    }
}
