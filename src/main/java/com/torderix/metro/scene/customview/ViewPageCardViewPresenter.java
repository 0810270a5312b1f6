/*
 * Drives automatic paging of a card pager and formats station distances for its view. The view
 * reports position, scroll state, item count and release time through the setters, and these
 * fields decide each tick. startCycleTimeTask builds a handler and posts mRunnable, which sends
 * either WHEEL to advance the page or WHEEL_WAIT to only reschedule. detachView removes the
 * pending task and drops the handler and context, which ends the loop.
 */
package com.torderix.metro.scene.customview;

import android.content.Context;
import android.os.Message;

import java.text.DecimalFormat;

public class ViewPageCardViewPresenter extends ViewPageCardViewContract.Presenter {

    private static final int WHEEL = 100;

    private static final int WHEEL_WAIT = 101;

    private Context mContext;

    private int mCurrentPosition = 0;

    private boolean mScrolling = false;

    /**
     * Time in ms of the last page change or user release; a tick advances the page only once
     * enough time has passed since it.
     */
    private long mReleaseTime = 0;

    private int mViewSize;

    private boolean mIsWheel = true;

    private int mTime = 3000;

    private CycleViewPagerHandler mHandler;

    public ViewPageCardViewPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(ViewPageCardViewContract.View view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Removing the callback stops any queued tick, and the cleared mContext makes a tick
        // already in progress do nothing.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
        }
        mContext = null;
    }

    @Override
    public void showIndicatorText(int position, int count) {
        // The indicator appears only for two or more items and is 1-based: position 0 of 3 shows 1
        // of 3.
        if (count > 1) {
            getView().showIndicator(position + 1, count);
        }
    }

    @Override
    public void setWheel(boolean bool) {
        mIsWheel = bool;
    }

    @Override
    public void setCurrentPosition(int pos) {
        mCurrentPosition = pos;
    }

    @Override
    public void setIsScrolling(boolean scrolling) {
        mScrolling = scrolling;
    }

    @Override
    public void setReleaseTime(long releaseTime) {
        mReleaseTime = releaseTime;
    }

    @Override
    public void setImageSize(int size) {
        mViewSize = size;
    }

    @Override
    public String showDistance(int nearStationDis) {
        // From 1000 m up, the distance is shown in kilometres with one decimal, so 1500 gives
        // 约1.5km; below that it is whole metres, so 800 gives 约800m.
        if (nearStationDis >= 1000) {
            DecimalFormat df = new DecimalFormat("##0.0");
            return "约" + df.format((float) nearStationDis / 1000) + "km";
        } else {
            return "约" + nearStationDis + "m";
        }
    }

    @Override
    public void showModuleViewData() {
    }

    @Override
    public void startCycleTimeTask() {
        if (mHandler == null) {
            mHandler = new CycleViewPagerHandler(mContext) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == WHEEL && mViewSize != 0 && mHandler != null) {
                        if (!mScrolling) {
                            // Wraps from the last page to the first: with 5 items at position 4 it
                            // goes to 0. While the user scrolls, the page stays put but the timer
                            // still restarts.
                            if (mCurrentPosition + 1 == mViewSize) {
                                getView().setCurrentItem(0, true);
                            } else {
                                getView().setCurrentItem(mCurrentPosition + 1, true);
                            }
                        }
                        mReleaseTime = System.currentTimeMillis();
                        // Removing before reposting keeps only one pending tick.
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, mTime);
                        return;
                    } else if (msg.what == WHEEL_WAIT && mViewSize != 0 && mHandler != null) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, mTime);
                    }
                }
            };
        }
        if (mIsWheel) {
            mHandler.postDelayed(mRunnable, mTime);
        }
    }

    @Override
    public void stopCycleTimeTask() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mContext != null && mIsWheel) {
                if (mHandler != null) {
                    // With mTime at 3000, the page advances only if more than 2500 ms have passed
                    // since mReleaseTime; a recent release waits another full period instead.
                    if (System.currentTimeMillis() - mReleaseTime > mTime - 500) {
                        mHandler.sendEmptyMessage(WHEEL);
                    } else {
                        mHandler.sendEmptyMessage(WHEEL_WAIT);
                    }
                }
            }
        }
    };

}
