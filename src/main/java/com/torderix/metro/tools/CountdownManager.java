/*
 * Runs named countdowns kept in a concurrent map from key to wrapper. setListener creates the
 * wrapper and its CountDownTimer for a key and stores a weakly held listener. startCountdown
 * starts the timer only when the wrapper is marked finished. Each tick records the remaining time
 * and notifies the listener. onFinish notifies, marks the wrapper finished and drops the map
 * entry, so the key then reads as finished. The caller must keep its own strong reference to the
 * listener, or callbacks stop without notice.
 */
package com.torderix.metro.tools;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @ClassName CountdownManager
 * @Description 倒计时管理类
 */
public class CountdownManager {

    private final Map<String, CountdownTimerWrapper> mTimerMap = new ConcurrentHashMap();
    private static CountdownManager sInstance;

    // 倒数总时长 默认61秒
    private static final long DEFAULT_MILLIS_IN_FUTURE = 61000;
    private static final long DEFAULT_COUNTDOWN_INTERVAL = 1000;

    public static CountdownManager getInstance() {
        if (sInstance == null) {
            synchronized(CountdownManager.class) {
                if (sInstance == null) {
                    sInstance = new CountdownManager();
                }
            }
        }

        return sInstance;
    }

    private CountdownManager() {
    }

    public boolean hasCountFinished(String countKey) {
        // "Finished" simply means there is no entry. A key that was never set, or one already
        // removed, also reports true.
        return !this.mTimerMap.containsKey(countKey);
    }

    public void startCountdown(String countKey) {
        CountdownTimerWrapper wrapper = this.mTimerMap.get(countKey);
        // New wrappers start with the finished flag set to true, so the first call after
        // setListener starts the timer. A second call while it runs is ignored because the flag is
        // then false.
        if (wrapper != null && wrapper.mCountdownTimer != null && wrapper.mCountDownFinished) {
            wrapper.mCountDownFinished = false;
            wrapper.mCountdownTimer.start();
        }
    }

    public void removeCountDown(String countKey) {
        CountdownTimerWrapper wrapper = this.mTimerMap.get(countKey);
        if (wrapper != null) {
            if (wrapper.mCountdownTimer != null) {
                wrapper.mCountdownTimer.cancel();
            }
            if (wrapper.mListener != null && wrapper.mListener.get() != null) {
                wrapper.mCountdownTimer = null;
            }

            // The entry is removed even if the timer was cancelled midway, so hasCountFinished
            // returns true afterwards.
            this.mTimerMap.remove(countKey);
        }
    }

    public long getMillisUntilFinished(String key) {
        CountdownTimerWrapper wrapper = this.mTimerMap.get(key);
        // Returns 0 for unknown keys. For a known key it returns the value from the latest tick,
        // which stays 0 until the first tick arrives.
        return wrapper != null ? wrapper.mMillisUntilFinished : 0L;
    }

    public CountdownManager setListener(String key, CountdownManager.onTimerChangeListener listener) {
        return this.setListener(61000L, 1000L, key, listener);
    }

    public CountdownManager setListener(long millisInFuture, long countDownInterval, final String key, onTimerChangeListener listener) {
        CountdownManager.CountdownTimerWrapper wrapper;
        // Reusing an existing wrapper means a second setListener on the same key keeps the running
        // timer.
        if (this.mTimerMap.containsKey(key)) {
            wrapper = this.mTimerMap.get(key);
        } else {
            wrapper = new CountdownManager.CountdownTimerWrapper(key);
            this.mTimerMap.put(key, wrapper);
        }

        final CountdownManager.CountdownTimerWrapper wrapper1 = wrapper;
        // A timer is built only when none exists. If one is already present, the new
        // millisInFuture and countDownInterval are ignored. Example: after setListener(61000,
        // 1000, k, l), calling setListener(30000, 500, k, l2) keeps the 61-second timer and only
        // swaps the listener to l2.
        if (wrapper.mCountdownTimer == null) {
            wrapper.mCountdownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                public void onTick(long millisUntilFinished) {
                    if (wrapper1.mListener != null && wrapper1.mListener.get() != null) {
                        wrapper1.mListener.get().onTick(millisUntilFinished);
                    }

                    wrapper1.mMillisUntilFinished = millisUntilFinished;
                }

                public void onFinish() {
                    if (wrapper1.mListener != null && wrapper1.mListener.get() != null) {
                        wrapper1.mListener.get().onFinish();
                        wrapper1.mCountdownTimer = null;
                    }

                    wrapper1.mCountDownFinished = true;
                    // This removes the key, so a later setListener for it builds a new wrapper and
                    // timer from scratch.
                    CountdownManager.this.mTimerMap.remove(key);
                }
            };
        }

        if (listener != null) {
            // A null listener leaves any previously stored listener in place. The listener is held
            // weakly, so callbacks need a strong reference held elsewhere.
            wrapper.mListener = new WeakReference(listener);
        }

        return this;
    }

    private static class CountdownTimerWrapper {
        private  final String key;
        private boolean mCountDownFinished;
        private CountDownTimer mCountdownTimer;
        private WeakReference<CountdownManager.onTimerChangeListener> mListener;
        private long mMillisUntilFinished;

        private CountdownTimerWrapper(String key) {
            // Starting as finished is what lets startCountdown run a freshly created timer.
            this.mCountDownFinished = true;
            this.key = key;
        }
    }

    public interface onTimerChangeListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
