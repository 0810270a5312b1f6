/*
 * Drives the wallet list rows through one GestureDetector fed from onInterceptTouchEvent, which
 * never intercepts, so the list keeps its own scrolling and child clicks. A left fling moves the
 * row's foreground view left to uncover the background, and a right fling closes the row. mOpenRow
 * and mOpenForeground hold the single open row. A tap on an open row's option view reports the
 * option id and position. An activity implementing RecyclerTouchListenerHelper forwards its
 * touches, so a press outside the open row's vertical band closes it. Nothing reaches the detector
 * until setSwipeable has registered the listener.
 */
package com.torderix.metro.wallet.widget;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Row gestures of the wallet lists: a left fling on a row slides its foreground view aside to show
 * the option views behind it (e.g. "解绑"), a tap on a shown option reports it, a long press
 * reports the row. Listed rows can't be swiped or clicked; a touch elsewhere in the activity
 * closes an open row.
 */
public class WalletRecyclerTouchListenerWallet implements RecyclerView.OnItemTouchListener, WalletOnActivityTouchListener {

    public interface RecyclerTouchListenerHelper {
        void setOnActivityTouchListener(WalletOnActivityTouchListener listener);
    }

    public interface OnRowLongClickListener {
        void onRowLongClicked(int position);
    }

    public interface OnSwipeOptionsClickListener {
        void onSwipeOptionClicked(int viewID, int position);
    }

    private final RecyclerView mRecyclerView;
    private final GestureDetector mDetector;
    /**
     * Adapter positions that ignore flings; replaced as a whole by setUnSwipeableRows.
     */
    private final Set<Integer> mUnSwipeableRows = new HashSet<>();
    /**
     * Adapter positions whose long press is ignored; replaced as a whole by setUnClickableRows.
     */
    private final Set<Integer> mUnClickableRows = new HashSet<>();
    /**
     * View ids searched inside the open row on a tap; each setSwipeOptionViews call adds to the
     * set.
     */
    private final Set<Integer> mOptionViews = new HashSet<>();
    private final Set<Integer> mIndependentViews = new HashSet<>();
    private boolean mLongClickable;
    private OnRowLongClickListener mLongClickListener;
    private OnSwipeOptionsClickListener mSwipeListener;
    /**
     * 0 means setSwipeable was never called, and flings are then ignored.
     */
    private int mFgId;
    private int mBgId;
    /**
     * The open row's foreground view, kept so close can reset its translation; null when no row is
     * open.
     */
    private View mOpenForeground;
    private View mOpenRow;

    public WalletRecyclerTouchListenerWallet(Activity activity, RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Any other activity gives no outside-touch closing; open rows then close only by a fling,
        // a tap, or opening another row.
        if (activity instanceof RecyclerTouchListenerHelper) {
            ((RecyclerTouchListenerHelper) activity).setOnActivityTouchListener(this);
        }
        mDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View row = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                // A press between or below rows has no child view under it and maps to
                // NO_POSITION.
                int position = row == null ? RecyclerView.NO_POSITION : mRecyclerView.getChildAdapterPosition(row);
                // All four conditions must hold; long press is off unless setLongClickable(true,
                // listener) was called.
                if (mLongClickable && mLongClickListener != null && position != RecyclerView.NO_POSITION
                        && !mUnClickableRows.contains(position)) {
                    mLongClickListener.onRowLongClicked(position);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tapOption(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null for a fling without a tracked down event; flings that are more
                // vertical than horizontal are left to list scrolling.
                if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                View row = mRecyclerView.findChildViewUnder(e1.getX(), e1.getY());
                int position = row == null ? RecyclerView.NO_POSITION : mRecyclerView.getChildAdapterPosition(row);
                // Works on the row under the fling's start point, not its end.
                if (position == RecyclerView.NO_POSITION || mUnSwipeableRows.contains(position) || mFgId == 0) {
                    return false;
                }
                // A negative x velocity means a leftward fling; any rightward fling closes
                // whatever row is open, even another row.
                if (velocityX < 0) {
                    open(row);
                } else {
                    close();
                }
                return true;
            }
        });
    }

    public WalletRecyclerTouchListenerWallet setIndependentViews(Integer... viewIds) {
        mIndependentViews.addAll(Arrays.asList(viewIds));
        return this;
    }

    /**
     * Clears first, so each call replaces the previous rows instead of adding to them.
     */
    public WalletRecyclerTouchListenerWallet setUnSwipeableRows(Integer... rows) {
        mUnSwipeableRows.clear();
        mUnSwipeableRows.addAll(Arrays.asList(rows));
        return this;
    }

    public WalletRecyclerTouchListenerWallet setUnClickableRows(Integer... rows) {
        mUnClickableRows.clear();
        mUnClickableRows.addAll(Arrays.asList(rows));
        return this;
    }

    public WalletRecyclerTouchListenerWallet setSwipeOptionViews(Integer... viewIds) {
        mOptionViews.addAll(Arrays.asList(viewIds));
        return this;
    }

    public WalletRecyclerTouchListenerWallet setLongClickable(boolean longClickable, OnRowLongClickListener listener) {
        mLongClickable = longClickable;
        mLongClickListener = listener;
        return this;
    }

    public WalletRecyclerTouchListenerWallet setSwipeable(int foregroundId, int backgroundId, OnSwipeOptionsClickListener listener) {
        mFgId = foregroundId;
        mBgId = backgroundId;
        mSwipeListener = listener;
        // Registers the listener only here, so long presses and taps are also dead until this is
        // called.
        mRecyclerView.addOnItemTouchListener(this);
        return this;
    }

    private void open(View row) {
        // Closes any open row first, so at most one row is open at a time.
        close();
        View fg = row.findViewById(mFgId);
        View bg = row.findViewById(mBgId);
        // A row without the foreground id stays closed, and the previous row has already been
        // closed.
        if (fg == null) {
            return;
        }
        // Uses the background's width, or a quarter of the row if it has none; e.g. a 1080 px row
        // without a background slides 270 px.
        int width = bg == null ? row.getWidth() / 4 : bg.getWidth();
        fg.setTranslationX(-width);
        mOpenForeground = fg;
        mOpenRow = row;
    }

    private void close() {
        if (mOpenForeground != null) {
            mOpenForeground.setTranslationX(0);
        }
        mOpenForeground = null;
        mOpenRow = null;
    }

    private boolean tapOption(MotionEvent e) {
        // With no open row a tap is not handled here and normal child clicks proceed.
        if (mOpenRow == null || mSwipeListener == null) {
            return false;
        }
        // The position is read before close clears mOpenRow.
        int position = mRecyclerView.getChildAdapterPosition(mOpenRow);
        for (Integer id : mOptionViews) {
            View option = mOpenRow.findViewById(id);
            if (option != null && hit(option, e)) {
                // Closed before the callback, so the listener sees no open row when it runs.
                close();
                mSwipeListener.onSwipeOptionClicked(id, position);
                return true;
            }
        }
        // A tap anywhere else while a row is open only closes it and is not consumed.
        close();
        return false;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, edges inclusive.
     */
    private static boolean hit(View view, MotionEvent e) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = e.getRawX();
        float y = e.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth() && y >= location[1] && y <= location[1] + view.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Returning false keeps every event flowing to the list and its children; the detector
        // only observes.
        mDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void getTouchCoordinates(MotionEvent ev) {
        // Only the press that starts a gesture counts, and only while a row is open.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mOpenRow != null) {
            int[] location = new int[2];
            mOpenRow.getLocationOnScreen(location);
            // Only the vertical band is checked; e.g. a row at screen y 400 to 520 stays open for
            // a press at y 450 anywhere across the screen.
            if (ev.getRawY() < location[1] || ev.getRawY() > location[1] + mOpenRow.getHeight()) {
                close();
            }
        }
    }
}
